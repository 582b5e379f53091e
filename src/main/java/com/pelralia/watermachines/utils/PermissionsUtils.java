package com.pelralia.watermachines.utils;

import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks. isMarshmallowOrAbove, isRuntimePermissionRequired and
 * needRequestPermission all mean: the system asks for permissions at run time.
 */
public class PermissionsUtils {

    public static int checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(AppInitializer.getInstance().getContext(), permission);
    }

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isRuntimePermissionRequired() {
        return isMarshmallowOrAbove();
    }

    public static boolean needRequestPermission() {
        return isMarshmallowOrAbove();
    }
}
