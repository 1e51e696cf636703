/*
 * A FrameLayout that inflates layout_empty_page into itself and shows an image with a line of text
 * for empty or error states. Every constructor stores the context and runs init, which looks up
 * the image, text and error_layout views. init also makes taps on error_layout call the registered
 * listener's reLoadData. Callers fill in the image and text through the two setEmptyInfo methods.
 */
package com.lanbenex.yueliao.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbenex.yueliao.R;

/**
 * 空状态处理页面
 */
public class EmptyPage extends FrameLayout {


    public static final int ERROR_STATE_REFRESH = 1;
    public static final int ERROR_STATE_NETWORK = 2;  //网络异常

    //<editor-fold desc="XML绑定">
    private ImageView layout_default_page_image;
    private TextView layout_default_page_text;

    LinearLayout error_layout;

    Context context;

    //</editor-fold>

    public EmptyPage(Context context) {
        super(context);
        this.context = context;
        // init has to run in every constructor because both setters use the views it looks up, and
        // those fields stay null without it.
        init(context);
    }

    public EmptyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }


    public EmptyPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public void setEmptyInfo(int imgRes, String content) {
        layout_default_page_image.setImageResource(imgRes);
        layout_default_page_text.setText(content);
    }


    /**
     * contentColor goes through Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse. The size of 18 is in scaled pixels. A later setEmptyInfo call does
     * not reset this color or size.
     */
    public void setEmptyInfoWithColorSize(int imgRes, String content, String contentColor) {
        layout_default_page_image.setImageResource(imgRes);
        layout_default_page_text.setText(content);
        layout_default_page_text.setTextColor(Color.parseColor(contentColor));
        layout_default_page_text.setTextSize(18f);
    }


    private void init(Context context) {
        // Passing this as the root attaches the inflated layout to this frame, so the lookups
        // below find its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_empty_page, this);
        //<editor-fold desc="View初始化">
        layout_default_page_text = view.findViewById(R.id.layout_default_page_text);
        error_layout = view.findViewById(R.id.error_layout);
        layout_default_page_image = view.findViewById(R.id.layout_default_page_image);
        error_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until a listener is set. The field is read on each tap, so the
                // listener can be set or replaced at any time.
                if (mEmptyPageClickListener != null) {
                    mEmptyPageClickListener.reLoadData();
                }
            }
        });
        //</editor-fold>
    }


    //<editor-fold desc="按钮监听">
    public EmptyPageClickListener mEmptyPageClickListener;

    public void setEmptyPageClickListener(EmptyPageClickListener emptyPageClickListener) {
        mEmptyPageClickListener = emptyPageClickListener;
    }

    public interface EmptyPageClickListener {
        void reLoadData();
    }
    //</editor-fold>
}
