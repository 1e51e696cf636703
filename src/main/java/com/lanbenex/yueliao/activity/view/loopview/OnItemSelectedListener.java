package com.lanbenex.yueliao.activity.view.loopview;

/**
 * Told the index of the item that LoopView settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
