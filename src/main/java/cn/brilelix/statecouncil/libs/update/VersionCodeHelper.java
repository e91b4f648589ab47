/*
 * A single shared instance reads this app's own package info. If the package is not found, the
 * code getter falls back to 0 and the name getter to an empty name.
 */
package cn.brilelix.statecouncil.libs.update;

import android.content.Context;
import android.content.pm.PackageManager;

// This app's installed version, from the package manager.
public class VersionCodeHelper {
    /**
     * Created when the class loads. The helper holds no state, so one instance serves every
     * caller.
     */
    private static final VersionCodeHelper INSTANCE = new VersionCodeHelper();

    private VersionCodeHelper() {
    }

    public static VersionCodeHelper getInstance() {
        return INSTANCE;
    }

    public int getCurrentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
