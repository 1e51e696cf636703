/*
 * Stand-in for SwipeRecyclerView 1.x (not served in the form the code calls): a RecyclerView whose
 * rows have swipe menus built by a SwipeMenuCreator. There is no swipe gesture here:
 * clickMenuItem(adapterPosition, menuIndex) opens the row's right menu, as a swipe would, and
 * clicks one of its items.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private int openMenuPosition = NO_POSITION;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * Swipes the row at adapterPosition open and clicks item menuIndex of its right menu. Returns
     * false, doing nothing, when there is no creator, the position is out of range or the row's
     * menu has no such item.
     */
    public boolean clickMenuItem(int adapterPosition, int menuIndex) {
        Adapter<?> adapter = getAdapter();
        if (menuCreator == null || adapter == null
                || adapterPosition < 0 || adapterPosition >= adapter.getItemCount()) {
            return false;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        menuCreator.onCreateMenu(leftMenu, rightMenu, adapterPosition);
        if (menuIndex < 0 || menuIndex >= rightMenu.getMenuItems().size()) {
            return false;
        }
        openMenuPosition = adapterPosition;
        if (menuItemClickListener != null) {
            menuItemClickListener.onItemClick(
                    new SwipeMenuBridge(this, SwipeMenuBridge.DIRECTION_RIGHT, adapterPosition, menuIndex),
                    adapterPosition);
        }
        return true;
    }

    /** Adapter position of the row whose menu is open, or NO_POSITION. */
    public int getOpenMenuPosition() {
        return openMenuPosition;
    }

    void closeMenu(int adapterPosition) {
        if (openMenuPosition == adapterPosition) {
            openMenuPosition = NO_POSITION;
        }
    }
}
