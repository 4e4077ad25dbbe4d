/*
 * Reports whether any accessibility service is switched on by reading two secure settings. It
 * reads ACCESSIBILITY_ENABLED first, treating a missing setting as 0. Only when that value equals
 * 1 does it read ENABLED_ACCESSIBILITY_SERVICES and split it on colons. It returns true at the
 * first non-empty service entry and false otherwise, logging each step.
 */
package app.util2;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class AccessibilityChecker {
    public static boolean isAccessibilityEnabled(Context context) {
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
            LogUtil.log("accessibilityEnabled = " + accessibilityEnabled);
        } catch (Settings.SettingNotFoundException e) {
            LogUtil.log("Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        // Entries are separated by ':'. For "a/.S1:b/.S2", the first token "a/.S1" is non-empty,
        // so the method returns true without reading further. A null value, or one made only of
        // colons, ends in false.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            LogUtil.log("***ACCESSIBILITY IS ENABLED*** -----------------");
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    LogUtil.log("-------------- > accessibilityService :: " + accessibilityService);
                    if (!TextUtils.isEmpty(accessibilityService)) {
                        LogUtil.log("We've found the correct setting - accessibility is switched on!");
                        return true;
                    }
                }
            }
        } else {
            LogUtil.log("***ACCESSIBILITY IS DISABLED***");
        }

        return false;
    }
}
