/*
 * Stand-in for SwipeRecyclerView 1.x (not served in the form the code calls): told when an item
 * of a row's swipe menu is clicked.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
