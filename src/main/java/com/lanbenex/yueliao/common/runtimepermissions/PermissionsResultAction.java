/*
 * What to do once a set of permissions is settled: onGranted when all are granted (or not declared
 * in the manifest), onDenied with the first one refused.
 */
package com.lanbenex.yueliao.common.runtimepermissions;

public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    /** Returns true once the action is settled. */
    synchronized boolean onResult(String permission, Permissions result) {
        if (result == Permissions.DENIED) {
            onDenied(permission);
            return true;
        }
        return false;
    }
}
