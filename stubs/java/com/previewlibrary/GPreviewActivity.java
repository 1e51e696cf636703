/*
 * Stand-in for previewlibrary (not served in the form the code calls): the image preview screen
 * base. It shows the layout from setContentLayout(); paging and zooming are not provided.
 */
package com.previewlibrary;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class GPreviewActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = setContentLayout();
        if (layout != 0) {
            setContentView(layout);
        }
    }

    /** The layout of the screen; 0 leaves the content empty. */
    public int setContentLayout() {
        return 0;
    }
}
