/*
 * Asks for the permissions that are not held yet and settles each PermissionsResultAction when the
 * answers come back through notifyPermissionsChange. A permission the manifest does not declare
 * counts as NOT_FOUND, which is no refusal.
 */
package com.lanbenex.yueliao.common.runtimepermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsManager {
    /**
     * Every prompt uses this one code, and answers are matched by permission name, so the activity
     * has to forward each result for it to notifyPermissionsChange.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;
    /** Each pending action with the permissions it still waits for. */
    private final Map<PermissionsResultAction, List<String>> pending = new HashMap<>();

    /**
     * Synchronized so two threads cannot create two managers with separate pending maps.
     */
    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
                                                                     PermissionsResultAction action) {
        List<String> declared = declaredPermissions(activity);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only DENIED is prompted: with CAMERA granted and RECORD_AUDIO refused, just
            // RECORD_AUDIO is asked, and NOT_FOUND names are skipped.
            if (status(activity, declared, permission) == Permissions.DENIED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        // Saved before prompting so later answers find the action; passing the same action again
        // replaces its earlier list.
        pending.put(action, missing);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** The answers of a permission prompt. */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Loops over a copy of the keys because actions are removed inside the loop.
        for (PermissionsResultAction action : new ArrayList<>(pending.keySet())) {
            List<String> waiting = pending.get(action);
            for (int i = 0; i < permissions.length && i < results.length; i++) {
                // Answers this action did not wait for are skipped, so one prompt's results can
                // settle several actions.
                if (!waiting.contains(permissions[i])) {
                    continue;
                }
                Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
                // onResult has already called onDenied on a refusal; clearing and removing here
                // keeps onGranted below from firing.
                if (action.onResult(permissions[i], result)) {
                    waiting.clear();
                    pending.remove(action);
                    break;
                }
                waiting.remove(permissions[i]);
            }
            // containsKey keeps a denied action from also being granted; if it waited on A and B
            // and only A was answered, B remains and the action stays pending.
            if (pending.containsKey(action) && waiting.isEmpty()) {
                pending.remove(action);
                action.onGranted();
            }
        }
    }

    private static Permissions status(Context context, List<String> declared, String permission) {
        if (!declared.contains(permission)) {
            return Permissions.NOT_FOUND;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                ? Permissions.GRANTED : Permissions.DENIED;
    }

    private static List<String> declaredPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Null when the manifest declares none; the empty list then makes every permission
            // NOT_FOUND, as it does after NameNotFoundException, so the action is granted at once.
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
