/*
 * A ListView that owns its adapter and builds its own rows, unlike TUIKit, where
 * ConversationListLayout is a RecyclerView that shows a separate conversation adapter; here click
 * and long-click reports come from the ListView item callbacks registered in init, and
 * setDataSource copies the given list into the private adapter.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): the conversation list, a
 * ListView whose rows show the title, the last message and its time (pinned rows are shaded).
 * Clicks and long clicks are reported with the row's ConversationInfo.
 */
public class ConversationListLayout extends ListView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    private static final int TOP_BACKGROUND = 0xFFF2F2F2;

    private final ConversationAdapter adapter = new ConversationAdapter();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public ConversationListLayout(Context context) {
        super(context);
        init();
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setAdapter(adapter);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null && position < adapter.getCount()) {
                    itemClickListener.onItemClick(view, position, adapter.getItem(position));
                }
            }
        });
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemLongClickListener != null && position < adapter.getCount()) {
                    itemLongClickListener.OnItemLongClick(view, position, adapter.getItem(position));
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /** Replaces the rows shown. */
    public void setDataSource(List<ConversationInfo> data) {
        adapter.setData(data);
    }

    /** The rows shown (a copy). */
    public List<ConversationInfo> getDataSource() {
        return new ArrayList<>(adapter.data);
    }

    private static final class RowHolder {
        TextView title;
        TextView message;
        TextView time;
    }

    private final class ConversationAdapter extends BaseAdapter {

        private final List<ConversationInfo> data = new ArrayList<>();

        void setData(List<ConversationInfo> list) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public ConversationInfo getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            if (convertView == null) {
                convertView = createRow(parent.getContext());
            }
            holder = (RowHolder) convertView.getTag();
            ConversationInfo info = data.get(position);
            holder.title.setText(TextUtils.isEmpty(info.getTitle()) ? info.getId() : info.getTitle());
            holder.message.setText(info.getLastMessage() == null ? "" : info.getLastMessage());
            holder.time.setText(info.getLastMessageTime() > 0
                    ? new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(info.getLastMessageTime()))
                    : "");
            convertView.setBackgroundColor(info.isTop() ? TOP_BACKGROUND : Color.TRANSPARENT);
            return convertView;
        }

        private View createRow(Context context) {
            int pad = dp(context, 12);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);

            LinearLayout top = new LinearLayout(context);
            top.setOrientation(LinearLayout.HORIZONTAL);
            top.setGravity(Gravity.CENTER_VERTICAL);
            RowHolder holder = new RowHolder();
            holder.title = new TextView(context);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.title.setTextColor(Color.BLACK);
            holder.title.setSingleLine(true);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            top.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.time = new TextView(context);
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.time.setTextColor(Color.GRAY);
            top.addView(holder.time, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(top, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder.message = new TextView(context);
            holder.message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.message.setTextColor(Color.GRAY);
            holder.message.setSingleLine(true);
            holder.message.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(holder.message, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            return row;
        }
    }

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
