/*
 * Covers the page jobs end to end. Each test calls the bridge that the web view holds, then plays
 * the outside party: the location listener, WeChat's answer or app, an HTTP server, or the storage
 * and settings providers. It then checks what reaches the page or the system. Page scripts are
 * read back through pageArg, and jobs that finish on other threads are waited for with
 * awaitScripts.
 */
package com.dtyx.qckj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.dtyx.qckj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.location.LocationHelper;
import app.util.ListUtils;
import app.util2.WeChatLoginHelper;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Location, WeChat login and pay, device token, storage, accessibility, list helper. */
public class PageJobsTest extends PageTestBase {

    /** The one argument of a page call fn(...), as the page receives it. */
    private static String pageArg(String script, String fn) throws Exception {
        // Wrapping the argument in brackets lets JSONArray parse it as a JS literal and undo its
        // escaping: for fn("{\"a\":1}") it returns {"a":1}.
        assertTrue(script, script.startsWith(fn + "(") && script.endsWith(")"));
        return new JSONArray("[" + script.substring(fn.length() + 1, script.length() - 1) + "]").getString(0);
    }

    private static void awaitScripts(int count) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about 5 s, idling the main looper so that
        // posted scripts get recorded. If the count is never reached it returns quietly, and the
        // next assertion fails.
        for (int i = 0; i < 500 && scripts.size() < count; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void locationReachesThePage() throws Exception {
        MainActivity main = startMain();
        page(main).getDevicepos();
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setAddress("Beijing");
        location.setErrorCode(0);
        // The listener is called directly, first with a good fix (error code 0) and then with a
        // failure (code 13).
        LocationHelper.getInstance().locationListener.onLocationChanged(location);
        AMapLocation failed = new AMapLocation("gps");
        failed.setErrorCode(13);
        LocationHelper.getInstance().locationListener.onLocationChanged(failed);
        idle();

        // The fix becomes coordinates, address and allow 1; the failure becomes an error text
        // starting with its code and a comma.
        assertEquals(2, scripts.size());
        JSONObject json = new JSONObject(pageArg(scripts.get(0), "getDeviceposcallback"));
        assertEquals(116.4, json.getDouble("longitude"), 0);
        assertEquals(39.9, json.getDouble("latitude"), 0);
        assertEquals("Beijing", json.getString("address"));
        assertEquals(1, json.getInt("allow"));
        String error = new JSONObject(pageArg(scripts.get(1), "getDeviceposcallback")).getString("error");
        assertTrue(error, error.startsWith("13,"));
    }

    /**
     * No WeChat is installed, so the login only shows the install toast and starts nothing. No
     * idle is needed, because runOnUiThread runs at once on the test's main thread.
     */
    @Test
    public void wechatLoginNeedsWeChat() {
        MainActivity main = startMain();
        page(main).wechatLogin();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** WeChat hands the login code to WXEntryActivity, the way the OpenSDK sends it. */
    private static void answerLogin(String code) {
        // errCode is left at its default, so the response passes the success check in onResp.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.dtyx.qckj";
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.send(app, args);
        // send only starts an intent; building WXEntryActivity from that intent runs onCreate,
        // which hands the response to onResp.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /**
     * The server answers in order: a token and then user info for c1, then a token reply without
     * openid for c2. The page gets the user info body for c1, and for c2 an error text ending in
     * the raw reply. Three requests in all show that no user-info request follows a failed token.
     */
    @Test
    public void wechatLoginCodeBringsUserInfoOrErrorToThePage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"openid\":\"o1\",\"access_token\":\"a1\"}"));
        server.enqueue(new MockResponse().setBody("{\"nickname\":\"Li\"}"));
        server.enqueue(new MockResponse().setBody("{\"errcode\":40029}"));
        // Points the login helper at the test server; the request paths show that
        // oauth2/access_token and userinfo are appended to this base.
        WeChatLoginHelper.apiBase = server.url("/sns/").toString();
        startMain();

        answerLogin("c1");
        String tokenPath = server.takeRequest(5, TimeUnit.SECONDS).getPath();
        assertTrue(tokenPath, tokenPath.startsWith("/sns/oauth2/access_token?") && tokenPath.contains("&code=c1&"));
        assertEquals("/sns/userinfo?access_token=a1&openid=o1", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        awaitScripts(1);
        assertEquals("{\"nickname\":\"Li\"}", pageArg(scripts.get(0), "wechatLogincallback"));

        answerLogin("c2");
        awaitScripts(2);
        assertEquals("错误：openid/access_token为空：{\"errcode\":40029}", pageArg(scripts.get(1), "wechatLogincallback"));
        assertEquals(3, server.getRequestCount());
        server.shutdown();
    }

    /**
     * Without WeChat, the pay stops at a toast. Once a package named com.tencent.mm is registered
     * with the OpenSDK version and pay-entry metadata, the order is sent to it as a PayReq.
     * Reading it back shows the key mapping: partnerid to partnerId, prepay_id to prepayId,
     * paySign to sign, plus the fixed package value Sign=WXPay.
     */
    @Test
    public void wechatPayHandsTheOrderToWeChat() {
        MainActivity main = startMain();
        String order = "{\"appId\":\"wxa\",\"partnerid\":\"p1\",\"prepay_id\":\"wx1\",\"nonceStr\":\"n1\","
                + "\"timestamp\":\"1700000000\",\"paySign\":\"s1\"}";
        page(main).wechatPay(order);
        assertEquals("您还没有安装微信，请安装后再支付", ShadowToast.getTextOfLatestToast());
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION",
                com.tencent.mm.opensdk.constants.Build.SDK_INT);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(app.getPackageManager()).installPackage(wechat);
        page(main).wechatPay(order);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        PayReq req = new PayReq();
        req.fromBundle(toWeChat.getExtras());
        assertEquals(Arrays.asList("wxa", "p1", "wx1", "n1", "1700000000", "s1", "Sign=WXPay"),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.sign, req.packageValue));
    }

    /**
     * The token JSON carries the device brand, model and SDK level next to a non-empty token.
     */
    @Test
    public void deviceTokenHasDeviceAndToken() throws Exception {
        JSONObject json = new JSONObject(page(startMain()).getDeviceToken());
        assertEquals(android.os.Build.BRAND, json.getString("brand"));
        assertEquals(android.os.Build.MODEL, json.getString("model"));
        assertEquals(android.os.Build.VERSION.SDK_INT, json.getInt("version"));
        assertFalse(json.getString("token").isEmpty());
    }

    /**
     * ShadowStatFs reports blocks of 4096 bytes, so 100 total and 30 available blocks give 409600
     * and 122880; the 40 free blocks are not used. The count adds the provider's two external
     * images to its one internal image.
     */
    @Test
    public void storageInfoHasTotalsAndImageCount() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 40, 30);
        // Registered under the media authority, so MediaStore queries reach the Media provider
        // below.
        Robolectric.setupContentProvider(Media.class, "media");
        JSONObject json = new JSONObject(page(startMain()).getStorageInfo());
        assertEquals(100L * 4096, json.getLong("total"));
        assertEquals(30L * 4096, json.getLong("available"));
        assertEquals(3, json.getInt("count"));
    }

    /**
     * Forcing SDK_INT to 22 takes the pre-API-23 path. With only the one volume added, the total
     * is that directory's total space. The static field is restored in finally, since it would
     * otherwise carry over into later tests.
     */
    @Test
    public void storageInfoBeforeApi23SumsTheVolumes() throws Exception {
        MainActivity main = startMain();
        File dir = main.getFilesDir();
        shadowOf(main.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("v1", dir, "internal", UserHandle.of(0), Environment.MEDIA_MOUNTED).build());
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            JSONObject json = new JSONObject(page(main).getStorageInfo());
            assertEquals(dir.getTotalSpace(), json.getLong("total"));
            assertTrue(json.getLong("available") > 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Accessibility counts as on only when the secure setting is 1 and the list of enabled
     * services is non-empty; either half alone gives false.
     */
    @Test
    public void accessibilityNeedsSettingOnAndAService() {
        MainActivity main = startMain();
        ContentResolver resolver = main.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.a/.Reader");
        assertTrue(page(main).isAccessibilityEnabled());
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        assertFalse(page(main).isAccessibilityEnabled());
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.a/.Reader");
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        assertFalse(page(main).isAccessibilityEnabled());
    }

    /**
     * ListUtils.toList must behave like Arrays.asList: writes reach the array, and changing the
     * size throws.
     */
    @Test
    public void toListWritesThroughAndIsFixedSize() {
        String[] data = {"a", "b"};
        List<String> list = ListUtils.toList(data);
        list.set(0, "z");
        assertEquals("z", data[0]);
        assertThrows(UnsupportedOperationException.class, () -> list.add("c"));
    }

    /** A MediaStore holding two external images and one internal one. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row holds a single path, so the query's projection must name exactly one
            // column, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            int rows = uri.getPathSegments().get(0).equals("external") ? 2 : 1;
            for (int i = 0; i < rows; i++) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/" + i + ".jpg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
