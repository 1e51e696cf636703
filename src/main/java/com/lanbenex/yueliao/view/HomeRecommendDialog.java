/*
 * Abstract transparent dialog listing recommended users in a three-column vertical staggered grid,
 * and handing the list to a subclass when the commit text is tapped. The list field is shared: the
 * adapter displays it, the adapter's head-click callback writes updated users back into it, and
 * the commit handler passes it to commitClickRecommend. Views and the adapter are created in
 * onCreate, which runs on first show(), so setDialogInfo must not be called before the dialog has
 * been shown.
 */
package com.lanbenex.yueliao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.RecommendUserAdapter;
import com.lanbenex.yueliao.bean.RecommendUser;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeRecommendDialog extends Dialog implements View.OnClickListener {

    /**
     * Starts empty so that the adapter gets a non-null list when a constructor without a user list
     * is used.
     */
    List<RecommendUser> list = new ArrayList<>();
    private Context context;
    private ImageView closeImageView;
    private TextView show_vip_tv;

    private TextView title_tv;
    private RecyclerView recommend_view;
    RecommendUserAdapter recommendUserAdapter;

    protected HomeRecommendDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HomeRecommendDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public HomeRecommendDialog(@NonNull Context context, List<RecommendUser> list) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_recommend);
        closeImageView = findViewById(R.id.close_imageView);
        show_vip_tv = findViewById(R.id.show_vip_tv);
        recommend_view = findViewById(R.id.recommend_view);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recommend_view.setLayoutManager(staggeredGridLayoutManager);
        recommendUserAdapter = new RecommendUserAdapter(list);
        recommendUserAdapter.setClickHead(new RecommendUserAdapter.ClickHead() {
            @Override
            public void clickHead(RecommendUser user) {
                // Replaces the first entry with the same uid by the user object the adapter passes
                // back. For uids a, b and c and a click reporting b, index 1 is replaced. The loop
                // reads the field at click time, so after setDialogInfo it updates the new list.
                for(int i = 0; i < list.size();i++){
                    if(list.get(i).getUid().equals(user.getUid())){
                        list.set(i,user);
                        break;
                    }
                }
            }
        });
        recommend_view.setAdapter(recommendUserAdapter);
        title_tv = findViewById(R.id.title_tv);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show_vip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here. The subclass receives the current list,
                // including any users replaced by head clicks.
                commitClickRecommend(list);
            }
        });
    }

    public void setDialogInfo(List<RecommendUser> users) {
        list = users;
        recommendUserAdapter.setNewData(list);
        recommend_view.invalidate();
    }

    protected abstract void commitClickRecommend(List<RecommendUser> list);

    @Override
    public void onClick(View v) {
    }
}
