/*
 * Measures total and free device storage and counts images, returning all three in a StorageInfo.
 * Below API 23 it adds up every volume from the hidden getVolumeList. From API 23 it reads the
 * hidden getVolumes through reflection and uses only volumes of type 1 (internal) and type 0 that
 * are mounted readable. Any failure in that branch falls back to StatFs on external storage. The
 * image count always comes from MediaStoreUtil.
 */
package app.util2;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.common.App;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class StorageUtil {
    /**
     * 当前分区总大小
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public static long getTotalBytes(String fsUuid) {
        // A null fsUuid selects StorageManager.UUID_DEFAULT. Each of the listed errors returns -1.
        // A malformed UUID string throws IllegalArgumentException, which is not caught here but is
        // caught by the catch-all in getStorageInfo.
        try {
            UUID uuid;
            if (fsUuid == null) {
                uuid = StorageManager.UUID_DEFAULT;
            } else {
                uuid = UUID.fromString(fsUuid);
            }
            return App.getInstance().getSystemService(StorageStatsManager.class).getTotalBytes(uuid);
        } catch (NoSuchFieldError | NoClassDefFoundError | NullPointerException | IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static StorageInfo getStorageInfo() {
        StorageInfo storageInfo = new StorageInfo();
        StorageManager storageManager = (StorageManager) App.getInstance().getSystemService(Context.STORAGE_SERVICE);
        int currentApiVersion = Build.VERSION.SDK_INT;
        // Before API 23, total is the sum of each volume's total space and available is the sum of
        // its usable space.
        if (currentApiVersion < Build.VERSION_CODES.M) {
            try {
                Method getVolumeList = StorageManager.class.getDeclaredMethod("getVolumeList");
                StorageVolume[] volumes = (StorageVolume[]) getVolumeList.invoke(storageManager);
                if (volumes != null) {
                    int length = volumes.length;
                    Method getPathFile = null;
                    File storageDirectory;
                    for (int i = 0; i < length; i++) {
                        StorageVolume storageVolume = volumes[i];
                        // The getPathFile Method is looked up once, on the first volume's class,
                        // and reused for the remaining volumes.
                        if (getPathFile == null) {
                            getPathFile = storageVolume.getClass().getDeclaredMethod("getPathFile");
                        }
                        storageDirectory = (File) getPathFile.invoke(storageVolume);
                        long total = storageDirectory.getTotalSpace();
                        long free = storageDirectory.getUsableSpace();
                        // For example, a 32 GB volume with 10 GB usable plus a 64 GB card with 50
                        // GB usable gives total 96 GB and available 60 GB.
                        storageInfo.total += total;
                        storageInfo.available += free;
                    }
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Used and total bytes build up across qualifying volumes, and available is
                // derived at the end as total minus used.
                long usedBytes = 0;
                long totalBytes = 0;
                Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
                List<Object> list = (List<Object>) getVolumes.invoke(storageManager);
                for (Object storageVolume : list) {
                    Field type = storageVolume.getClass().getField("type");
                    int typeInt = type.getInt(storageVolume);
                    Log.d("storage", "type: " + typeInt);
                    if (typeInt == 1) {//内部存储
                        long volumeTotal;
                        // The internal size comes from StorageStatsManager on API 26 and up, from
                        // getPrimaryStorageSize on API 25, and is otherwise left at 0.
                        if (currentApiVersion >= Build.VERSION_CODES.O) {
                            Method getFsUuid = storageVolume.getClass().getDeclaredMethod("getFsUuid");
                            volumeTotal = getTotalBytes((String) getFsUuid.invoke(storageVolume));
                        } else if (currentApiVersion >= Build.VERSION_CODES.N_MR1) {
                            Method getPrimaryStorageSize = StorageManager.class.getMethod("getPrimaryStorageSize");
                            volumeTotal = (Long) getPrimaryStorageSize.invoke(storageManager);
                        } else {
                            volumeTotal = 0L;
                        }

                        Method isMountedReadable = storageVolume.getClass().getDeclaredMethod("isMountedReadable");
                        boolean isMountedReadableBoolean = (Boolean) isMountedReadable.invoke(storageVolume);
                        if (isMountedReadableBoolean) {//排除遭到水泼，虫吃，火烧的情况
                            Method getPath = storageVolume.getClass().getDeclaredMethod("getPath");
                            File storageDirectory = (File) getPath.invoke(storageVolume);

                            // When no size was found, as on API 23 and 24, the file system's total
                            // space is used instead.
                            if (volumeTotal == 0) {
                                volumeTotal = storageDirectory.getTotalSpace();
                            }
                            // Used space is the reported volume size minus the file system's free
                            // space. For example, a 128 GB volume whose path has 40 GB free counts
                            // 88 GB as used.
                            long used = volumeTotal - storageDirectory.getFreeSpace();
                            usedBytes = usedBytes + used;
                            totalBytes = totalBytes + volumeTotal;
                        }

                    } else if (typeInt == 0) {
                        Method isMountedReadable = storageVolume.getClass().getDeclaredMethod("isMountedReadable");
                        boolean isMountedReadableBoolean = (Boolean) isMountedReadable.invoke(storageVolume);
                        if (isMountedReadableBoolean) { //外部存储
                            Method getPath = storageVolume.getClass().getDeclaredMethod("getPath");
                            File storageDirectory = (File) getPath.invoke(storageVolume);
                            long total = storageDirectory.getTotalSpace();
                            long free = storageDirectory.getFreeSpace();
                            long used = total - free;
                            usedBytes = usedBytes + used;
                            totalBytes = totalBytes + total;
                        }
                    }
                }

                storageInfo.total = totalBytes;
                // For example, an internal 128 GB volume with 88 GB used plus a 64 GB type 0
                // volume with 14 GB used gives total 192 GB and available 90 GB.
                storageInfo.available = totalBytes - usedBytes;
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection failure, such as a hidden method missing on this release,
                // replaces the result with StatFs figures. Partial sums are discarded because the
                // assignments above are never reached.
                fillStatFsInfo(storageInfo);
            }
        }

        // Both API branches count images, adding the external and internal image tables.
        storageInfo.count = MediaStoreUtil.countExternalImages() + MediaStoreUtil.countInternalImages();

        return storageInfo;
    }

    public static void fillStatFsInfo(StorageInfo info) {
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);

        long blockSize = statFs.getBlockSize();
        long totalNum = statFs.getBlockCount();
        long availableBlocks = statFs.getAvailableBlocks();
        // Block size and counts are multiplied as longs. For example, 4096-byte blocks times
        // 1,000,000 blocks gives 4,096,000,000, which would overflow an int.
        long totalSize = totalNum * blockSize;
        // Free size uses the available blocks, that is, the blocks that apps may use.
        long freeSize = blockSize * availableBlocks;
        info.total = totalSize;
        info.available = freeSize;
    }


    /**
     * total and available are in bytes; count is the number of image rows.
     */
    public static class StorageInfo {
        public long total;
        public long available;
        public int count;
    }
}
