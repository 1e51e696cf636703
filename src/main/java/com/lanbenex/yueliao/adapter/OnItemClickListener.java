/*
 * Callback carrying the adapter position of a tapped MomentPictureAdapter cell.
 */
package com.lanbenex.yueliao.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
