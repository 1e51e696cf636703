package com.tencent.qcloud.tim.uikit.component.action;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): a list adapter whose rows
 * show the names of pop menu actions.
 */
public class PopDialogAdapter extends BaseAdapter {

    private final List<PopMenuAction> dataSource = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> data) {
        dataSource.clear();
        if (data != null) {
            dataSource.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public PopMenuAction getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView instanceof TextView) {
            text = (TextView) convertView;
        } else {
            Context context = parent.getContext();
            text = new TextView(context);
            int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            text.setPadding(padH, padV, padH, padV);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(Color.BLACK);
            text.setGravity(Gravity.CENTER_VERTICAL);
        }
        text.setText(dataSource.get(position).getActionName());
        return text;
    }
}
