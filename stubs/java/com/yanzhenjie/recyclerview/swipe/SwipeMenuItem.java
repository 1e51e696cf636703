/*
 * Stand-in for SwipeRecyclerView 1.x (not served in the form the code calls): one button of a
 * swipe menu, with chainable setters.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

import androidx.annotation.DrawableRes;

public class SwipeMenuItem {
    private final Context context;
    private int backgroundRes;
    private int textColor;
    private String text;
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(@DrawableRes int resId) {
        this.backgroundRes = resId;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    /** Width in pixels. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Height in pixels; -1 (MATCH_PARENT) fills the row. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
