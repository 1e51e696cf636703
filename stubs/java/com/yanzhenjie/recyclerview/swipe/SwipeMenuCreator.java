/*
 * Stand-in for SwipeRecyclerView 1.x (not served in the form the code calls): builds the left and
 * right menus of the row at a position.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
