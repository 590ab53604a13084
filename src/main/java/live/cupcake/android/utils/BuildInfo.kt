package live.cupcake.android.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build

/**
 * Facts about this build and the device it runs on.
 */
class BuildInfo(private val context: Context) {

    /** A debuggable build shows the developer controls. */
    val isDebug: Boolean
        get() = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    /** From this version an app needs REQUEST_DELETE_PACKAGES to ask for an uninstall. */
    val requiredSdkVersion: Int = Build.VERSION_CODES.P

    val versionName: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
