/*
 * Full-screen popup that asks for one profile attribute at a time. A caller sets a PersonListener
 * and then calls setData with a type constant. setData shows either a LoopView wheel of options or
 * a wrapping group of toggle check boxes, and sets the title. The wheel writes its index to
 * mSelectionPosition, and OK dismisses the popup and reports the chosen item for single-choice
 * types. The dismiss listener reports the slash-joined checked titles for the two multi-choice
 * types. Options come from fixed ranges, fixed arrays and a PersonInfo parsed from stored JSON in
 * the constructor.
 */
package com.lanbenex.yueliao.activity.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.loopview.LoopView;
import com.lanbenex.yueliao.activity.view.loopview.OnItemSelectedListener;
import com.lanbenex.yueliao.bean.PersonInfo;
import com.lanbenex.yueliao.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoWindow extends PopupWindow {

    /**
     * Type codes passed to setData and echoed back to PersonListener. setData and the OK handler
     * each switch on them, so a new type needs a case in both.
     */
    public static final int WAIMAO_INDEX = 0;
    public static final int AGE_INDEX = 1;
    public static final int SHENGAO_INDEX = 2;
    public static final int WEIGHT_INDEX = 3;
    public static final int JOB_INDEX = 4;
    public static final int XINGZUO_INDEX = 5;
    public static final int FRIEND_INDEX = 6;
    public static final int DUIXIANG_INDEX = 7;
    public static final int FIRST_INDEX = 8;//首次见面

    public static final int JOB_INDEX_SECOND = 9;//二级分类

    private View view;
    private LoopView loopView;
    private LinearLayout listLayout;
    private AutoBreakViewGroup titleGropu;
    /**
     * Type set by the latest setData; the OK and dismiss handlers read it to pick the list and the
     * callback.
     */
    public int mType;
    private TextView cancel;
    private TextView ok;
    private TextView title;//标题
    private RelativeLayout topLayout;

    public List<String> ageList = new ArrayList<>();

    /**
     * Boxes in the order they were checked; checkedTitles follows this order, not the display
     * order.
     */
    public List<CheckBox> checkedBoxes = new ArrayList<>();//选中的选项

    private String[] duixiang = new String[]{"找恋爱", "找朋友", "找婚姻", "找对象"};//约会对像
    private String[] friend = new String[]{"私人影院", "看电影", "去唱歌", "吃饭", "逛街", "聊天", "去酒吧", "娱乐", "休息", "吃吃喝喝", "夜蒲聚会", "旅游", "玩游戏", "运动", "陪我购物"};
    private Context mContext;
    public PersonInfo personInfo;
    private List<String> jobList = new ArrayList<>();
    public List<String> shengaoList = new ArrayList<>();
    public List<String> waimaoList = new ArrayList<>();
    public List<String> weightList = new ArrayList<>();
    public List<String> xingzuoList = new ArrayList<>();
    /**
     * Last index reported by the wheel. It is read as an index into whichever list the current
     * type uses.
     */
    public int mSelectionPosition;
    public PersonListener personListener;

    /**
     * Slash-joined titles of the checked boxes, e.g. "看电影/吃饭". It stays null until a box first
     * changes.
     */
    public String checkedTitles;

    public PersonInfoWindow(Context context) {
        mContext = context;
        personInfo = new Gson().fromJson(PrefUtils.getPersonMsg(), new TypeToken<PersonInfo>() {
        }.getType());

        // Upper bounds are exclusive, giving 3..7 for appearance (5 items), 18..40 for age (23),
        // 150..180 for height (31) and 35..99 for weight (65).
        for (int i = 3; i < 8; i++) {
            waimaoList.add(i + "");
        }
        for (int i = 18; i < 41; i++) {
            ageList.add(i + "");
        }
        for (int i = 150; i < 181; i++) {
            shengaoList.add(i + "");
        }
        for (int i = 35; i < 100; i++) {
            weightList.add(i + "");
        }
        // jobList is filled only when parsing gave a non-null PersonInfo; otherwise the job wheel
        // gets an empty list.
        if (personInfo != null) {
            // Names keep the order of getMan_jobs. This means the index sent by onItemSelectJob
            // also indexes getMan_jobs, which is what setData(JOB_INDEX_SECOND, position) reads.
            for (int i = 0; i < personInfo.getMan_jobs().size(); i++) {
                jobList.add(personInfo.getMan_jobs().get(i).getName());
            }
        }
        // Twelve fixed entries; XINGZUO_INDEX reports the string at the wheel index.
        xingzuoList.add("白羊座");
        xingzuoList.add("金牛座");
        xingzuoList.add("双子座");
        xingzuoList.add("巨蟹座");
        xingzuoList.add("狮子座");
        xingzuoList.add("处女座");
        xingzuoList.add("天枰座");
        xingzuoList.add("天蝎座");
        xingzuoList.add("射手座");
        xingzuoList.add("摩羯座");
        xingzuoList.add("水瓶座");
        xingzuoList.add("双鱼座");

        //加载弹窗布局
        view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_person, null);
        //设置弹窗布局
        setContentView(view);
        //获取滚轮控件
        loopView = view.findViewById(R.id.loopView);
        //liatview布局
        listLayout = view.findViewById(R.id.listLayout);
        titleGropu = view.findViewById(R.id.titleGropu);
        cancel = view.findViewById(R.id.cancel);//取消
        title = view.findViewById(R.id.title);//标题
        topLayout = view.findViewById(R.id.topLayout);//点击弹窗空白处关闭弹窗
        ok = view.findViewById(R.id.ok);//确认按钮

        //宽高铺满屏幕
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismiss runs before the callback. The dismiss listener ignores single-choice
                // types, so only this switch reports them.
                dismiss();
                // The two multi-choice types have no case here because their result is sent on
                // dismiss. Each case indexes its list with the wheel position: for example,
                // AGE_INDEX at index 2 sends "20".
                switch (mType) {
                    case WAIMAO_INDEX://外貌自评
                        if (personListener != null) {

                            personListener.onItemSelect(waimaoList.get(mSelectionPosition), mType);
                        }
                        break;
                    case AGE_INDEX://年龄
                        if (personListener != null) {

                            personListener.onItemSelect(ageList.get(mSelectionPosition), mType);
                        }
                        break;
                    case SHENGAO_INDEX:
                        if (personListener != null) {

                            personListener.onItemSelect(shengaoList.get(mSelectionPosition), mType);
                        }
                        break;

                    case WEIGHT_INDEX:
                        if (personListener != null) {

                            personListener.onItemSelect(weightList.get(mSelectionPosition), mType);
                        }
                        break;
                    case JOB_INDEX:
                        if (personListener != null) {

                            // Job selection sends the wheel index rather than the name, so the
                            // caller can open the matching second-level list.
                            personListener.onItemSelectJob(mSelectionPosition, mType);
                        }
                        break;
                    case XINGZUO_INDEX:
                        if (personListener != null) {

                            personListener.onItemSelect(xingzuoList.get(mSelectionPosition), mType);
                        }
                        break;

                    case FIRST_INDEX:
                        if (personListener != null) {

                            personListener.onItemSelect(personInfo.getMeet().get(mSelectionPosition), mType);
                        }
                        break;

                    case JOB_INDEX_SECOND:
                        // manJobsBean is set only by setData(JOB_INDEX_SECOND, ...), hence the
                        // extra null check.
                        if (personListener != null && manJobsBean != null) {
                            personListener.onItemSelect(manJobsBean.getChilds().get(mSelectionPosition), mType);
                        }
                        break;

                }
            }
        });

        // Each wheel change overwrites the stored index that OK reads.
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mSelectionPosition = index;

            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Multi-choice results go out on every dismissal, whether from OK, cancel or a tap
                // on topLayout.
                if (mType ==FRIEND_INDEX || mType == DUIXIANG_INDEX) {//多选结果回传
                    if (personListener != null) {
                        personListener.onItemSelect(checkedTitles, mType);
                    }
                }

            }
        });

    }

    public void setPersonListener(PersonListener listener) {
        personListener = listener;
    }

    /**
     * Job group picked by the latest setData(JOB_INDEX_SECOND, position). Its children fill the
     * wheel and supply the OK result.
     */
    public PersonInfo.ManJobsBean manJobsBean;

    /**
     * position is read only for JOB_INDEX_SECOND, as an index into getMan_jobs. Single-choice
     * types show listLayout and hide titleGropu. Multi-choice types do the reverse and leave the
     * title text unchanged.
     */
    public void setData(int type, int position) {
        mType = type;
        switch (mType) {
            case WAIMAO_INDEX://外貌自评
                listLayout.setVisibility(View.VISIBLE);
                titleGropu.setVisibility(View.GONE);

                title.setText("外貌自评");
                loopView.setItems(waimaoList);
                break;
            case AGE_INDEX://年龄
                listLayout.setVisibility(View.VISIBLE);
                titleGropu.setVisibility(View.GONE);

                title.setText("请选择年龄");
                loopView.setItems(ageList);
                break;

            case SHENGAO_INDEX:
                listLayout.setVisibility(View.VISIBLE);
                titleGropu.setVisibility(View.GONE);

                title.setText("请选择身高(CM)");
                loopView.setItems(shengaoList);
                break;

            case WEIGHT_INDEX:
                listLayout.setVisibility(View.VISIBLE);
                titleGropu.setVisibility(View.GONE);

                title.setText("请选择体重(KG)");
                loopView.setItems(weightList);
                break;
            case JOB_INDEX:
                listLayout.setVisibility(View.VISIBLE);
                titleGropu.setVisibility(View.GONE);

                title.setText("请选择身份");
                loopView.setItems(jobList);
                break;
            case XINGZUO_INDEX:
                listLayout.setVisibility(View.VISIBLE);
                titleGropu.setVisibility(View.GONE);

                title.setText("请选择星座");
                loopView.setItems(xingzuoList);
                break;

            case FRIEND_INDEX:
                listLayout.setVisibility(View.GONE);
                titleGropu.setVisibility(View.VISIBLE);

                // Each call appends a new set of check boxes to titleGropu without clearing
                // earlier ones or checkedBoxes.
                groupTitleLayout(FRIEND_INDEX, friend);
                break;

            case DUIXIANG_INDEX://约会对像
                listLayout.setVisibility(View.GONE);
                titleGropu.setVisibility(View.VISIBLE);

                groupTitleLayout(DUIXIANG_INDEX, duixiang);
                break;
            case FIRST_INDEX://首次见面
                listLayout.setVisibility(View.VISIBLE);
                titleGropu.setVisibility(View.GONE);

                title.setText("首次见面");
                // The wheel shows personInfo.getMeet() directly, and OK later reads from the same
                // list at the wheel index.
                loopView.setItems(personInfo.getMeet());
                break;
            case JOB_INDEX_SECOND://二级分类
                listLayout.setVisibility(View.VISIBLE);
                titleGropu.setVisibility(View.GONE);

                manJobsBean = personInfo.getMan_jobs().get(position);
                title.setText(manJobsBean.getName());
                loopView.setItems(manJobsBean.getChilds());
                break;


        }
    }

    /**
     * Builds one toggle box per label. type is not read here.
     */
    private void groupTitleLayout(int type, String[] title) {


        for (int i = 0; i < title.length; i++) {
            final CheckBox checkBox = new CheckBox(mContext);
            checkBox.setTag(title[i]);
            checkBox.setText(title[i]);
            // With no button drawable, only the background selector and the text colour set in the
            // listener show the checked state.
            checkBox.setButtonDrawable(null);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            checkBox.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            checkBox.setBackgroundResource(R.drawable.selector_group_item);
            // Padding is in raw pixels, while the text size above is in dip.
            checkBox.setPadding(40, 10, 40, 10);
            checkBox.setGravity(Gravity.CENTER);
            titleGropu.addView(checkBox);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Rebuilt from scratch on every change. Checking 看电影 and then 吃饭 gives
                    // "看电影/吃饭", unchecking 看电影 leaves "吃饭", and unchecking all gives "".
                    checkedTitles = "";
                    if (isChecked) {
                        checkedBoxes.add(checkBox);
                        checkBox.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        checkedBoxes.remove(checkBox);
                        checkBox.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
                    }
                    for (int j = 0; j < checkedBoxes.size(); j++) {
                        String boxTitle = checkedBoxes.get(j).getText().toString();
                        if (j == 0) {
                            checkedTitles += boxTitle;
                        } else {
                            checkedTitles += "/" + boxTitle;
                        }
                    }

                }
            });


        }
        // Applied once per call, after all boxes of that call are added.
        titleGropu.setSpacing(30, 30);
    }

    /**
     * onItemSelect carries the chosen text, or the slash-joined titles for multi-choice types.
     * onItemSelectJob carries only the wheel index for JOB_INDEX.
     */
    public interface PersonListener {
        void onItemSelect(String title, int type);

        void onItemSelectJob(int position, int type);
    }

}
