/*
 * Shows the IM conversation list and reveals either the list or an empty page, based on the data
 * present one second after each rebuild. initView is the single rebuild path. It runs from
 * onCreateView, onResume, onHiddenChanged when shown, setUserVisibleHint, the empty page's reload
 * and the "updateChatList" event. Tapping a row opens ChatActivity; a long press opens a popup
 * whose pin and delete actions act on the layout. EventBus registration spans onCreateView to
 * onDestroyView.
 */
package com.lanbenex.yueliao.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.chat.chat.ChatActivity;
import com.lanbenex.yueliao.helper.Menu;
import com.lanbenex.yueliao.view.EmptyPage;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话列表界面
 */
public class MessageFragment extends Fragment {

    /**
     * Public so the hosting screen can reach the conversation layout directly.
     */
    public ConversationLayout mConversationLayout;
    private Menu mMenu;
    private PopDialogAdapter mConversationPopAdapter;
    /**
     * Kept in place across rebuilds and mutated; labels changed by showItemPopMenu persist into
     * later popups.
     */
    public List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    public PopupWindow mConversationPopWindow;
    private ListView mConversationPopList;
    private EmptyPage empty_view;
    private View view;
    private Handler handler=new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so root layout parameters from the XML are not applied by the
        // inflater.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message, null);
        initView();
        // Registered after initView so an event cannot arrive before the views are looked up.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // the delayed list check below needs the view and the activity
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * ThreadMode.MAIN delivers posts such as MainChatFragment's clear action on the main thread,
     * where initView may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Null and empty strings are skipped, and only the exact "updateChatList" triggers a
        // rebuild.
        if(!TextUtils.isEmpty(msg)){
            if (msg.equals("updateChatList")){
                initView();
            }
        }
    }

    /**
     * Safe to call repeatedly: views are re-found, listeners replaced and the popup actions
     * rebuilt without duplicates. Each call queues its own one-second visibility check, so several
     * quick calls apply several checks.
     */
    private void initView() {
        mConversationLayout = view.findViewById(R.id.conversation_layout);
        empty_view = view.findViewById(R.id.empty_view);
        empty_view.setEmptyPageClickListener(new EmptyPage.EmptyPageClickListener() {
            @Override
            public void reLoadData() {
                initView();
            }
        });
        mConversationLayout.initDefault();
        mConversationLayout.getTitleBar().setVisibility(View.GONE);
        final ConversationListLayout mConversationList = mConversationLayout.getConversationList();
        mConversationList.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                startChatActivity(conversationInfo);
            }
        });
        mConversationList.setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                // 长按会话弹出置顶/删除菜单
                startPopShow(view, position, conversationInfo);
            }
        });
        initPopMenuAction();
        // 延迟一秒后根据会话数据切换空页面与列表
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(() -> {
                    // A null or empty data source shows the empty page and hides the list; any
                    // conversation reverses that.
                    if (mConversationLayout.getDataSource()!=null&&mConversationLayout.getDataSource().size()>0){
                        empty_view.setVisibility(View.GONE);
                        mConversationLayout.setVisibility(View.VISIBLE);
                    }else{
                        empty_view.setVisibility(View.VISIBLE);
                        mConversationLayout.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initView();
        }
    }

    /**
     * Rebuilds whenever the hint changes, whether the fragment becomes visible or not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Builds pin at index 0 and delete at index 1. Clear-then-addAll keeps the list at exactly
     * these two entries however often initView runs.
     */
    private void initPopMenuAction() {
        List<PopMenuAction> feedPopActions = new ArrayList<>();
        PopMenuAction chatTopAction = new PopMenuAction();
        chatTopAction.setActionName(getResources().getString(R.string.chat_top));
        chatTopAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        feedPopActions.add(chatTopAction);

        PopMenuAction deleteAction = new PopMenuAction();
        deleteAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        deleteAction.setActionName(getResources().getString(R.string.chat_delete));
        feedPopActions.add(deleteAction);
        mConversationPopActions.clear();
        mConversationPopActions.addAll(feedPopActions);
    }

    /**
     * Does nothing without actions. The popup is anchored on this fragment's root view at (x, y).
     * The chosen row index looks up the action, which receives the long-pressed position and
     * conversation.
     */
    private void showItemPopMenu(final int position, final ConversationInfo conversationInfo, final float x, final float y) {
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        View itemPop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = itemPop.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                PopMenuAction action = mConversationPopActions.get(pos);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, conversationInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });

        // Because labels persist, the pin entry is matched by its current text and flipped either
        // way. A pinned conversation turns "chat_top" into "quit_chat_top"; a later unpinned one
        // turns it back.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (conversationInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = PopWindowUtil.popupWindow(
                itemPop, view, (int) x, (int) y);
        // The popup closes itself after 10000 ms if no row was chosen.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 10000);
    }

    public void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        // Places the popup at the item's middle; height/2 is integer division, so an item at y=200
        // with height 101 gives 200+50=250.
        showItemPopMenu(position, conversationInfo, view.getX(), view.getY()+view.getHeight()/2);
    }

    /**
     * Group conversations open as Group chats and all others as C2C, using the conversation id and
     * title. The ChatInfo travels under the "chatInfo" extra.
     */
    public void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType((conversationInfo.isGroup()? TIMConversationType.Group:TIMConversationType.C2C).value());
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }
}
