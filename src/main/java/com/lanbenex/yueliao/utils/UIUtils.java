package com.lanbenex.yueliao.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text helpers.
 */
public class UIUtils {

    /**
     * Sets the concatenation of parts on textView, part i drawn in colors[i] at sizes[i] sp.
     * Missing colours or sizes leave that part in the view's own style; null parts are skipped.
     */
    public static void setColorText(Context context, TextView textView, int[] colors, int[] sizes, String[] parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (parts != null) {
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (part == null || part.length() == 0) {
                    continue;
                }
                int start = builder.length();
                builder.append(part);
                int end = builder.length();
                if (colors != null && i < colors.length) {
                    builder.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (sizes != null && i < sizes.length && sizes[i] > 0) {
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizes[i],
                            context.getResources().getDisplayMetrics());
                    builder.setSpan(new AbsoluteSizeSpan(px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        textView.setText(builder);
    }
}
