/*
 * Stand-in for SwipeRecyclerView 1.x (not served in the form the code calls): handed to the menu
 * click listener; says which menu item was clicked and closes the open menu.
 */
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    /** Which side the clicked menu is on. */
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private final SwipeMenuRecyclerView recyclerView;
    private final int direction;
    private final int adapterPosition;
    private final int position;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int direction, int adapterPosition, int position) {
        this.recyclerView = recyclerView;
        this.direction = direction;
        this.adapterPosition = adapterPosition;
        this.position = position;
    }

    public void closeMenu() {
        recyclerView.closeMenu(adapterPosition);
    }

    public int getDirection() {
        return direction;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    /** Index of the clicked item within its menu. */
    public int getPosition() {
        return position;
    }
}
