/*
 * Dark or light status-bar icons.
 */
package com.lanbenex.yueliao.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusbarColorUtils {
    /** dark = true gives dark icons on a light bar. */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
