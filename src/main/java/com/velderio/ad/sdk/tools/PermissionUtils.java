/*
 * Checks whether the host app holds a permission, through the context that YxAdSdk.init stored.
 */
package com.velderio.ad.sdk.tools;

import android.content.pm.PackageManager;

import com.velderio.ad.sdk.YxAdSdk;

public final class PermissionUtils {
    public static boolean hasPermission(String permission) {
        // Takes the full manifest name, such as android.permission.READ_PHONE_STATE.
        return YxAdSdk.getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
