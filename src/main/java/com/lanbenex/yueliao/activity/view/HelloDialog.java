/*
 * A popup window that shows a grid of items from HelloWindowAdapter and passes the tapped position
 * to a HelloWindowListener. The layout is inflated with no parent and set as the content view, and
 * the grid's column count comes from spanCount. Tapping itemLayout dismisses the popup. The size
 * is set last: match-parent width and a height that wraps the content.
 */
package com.lanbenex.yueliao.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.HelloWindowAdapter;
import com.lanbenex.yueliao.adapter.SpacesItemDecoration;

public class HelloDialog extends PopupWindow {

    private Context mContext;
    private View view;
    private RecyclerView recyclerView;
    private RelativeLayout itemLayout;
    private HelloWindowAdapter helloWindowAdapter;

    public void setHelloWindowListener(HelloWindowListener helloWindowListener) {
        this.helloWindowListener = helloWindowListener;
    }

    /**
     * Stays null until setHelloWindowListener is called. It is public, so callers can also assign
     * it directly.
     */
    public HelloWindowListener helloWindowListener;

    public interface HelloWindowListener {
        void onItemClick(int position);
    }

    public HelloDialog(final Context context, int spanCount) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_hello, null);
        setContentView(view);
        itemLayout = view.findViewById(R.id.itemLayout);
        recyclerView = view.findViewById(R.id.helloList);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        helloWindowAdapter = new HelloWindowAdapter(context);
        recyclerView.setAdapter(helloWindowAdapter);
        helloWindowAdapter.setClickHelloListener(new HelloWindowAdapter.ClickHelloListener() {
            @Override
            public void onclick(int position) {
                // The field is read at click time, so a listener set after construction still gets
                // clicks. Clicks made while it is null are dropped.
                if (helloWindowListener != null) {
                    helloWindowListener.onItemClick(position);
                }
            }
        });

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only taps on itemLayout itself close the popup. Grid item clicks are handled by
                // the adapter callback above and do not dismiss it.
                HelloDialog.this.dismiss();
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    }

}
