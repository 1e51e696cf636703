/*
 * Shows a swipeable full-screen pager of a profile's photos, which are passed in through the
 * launching intent, along with a checkbox and a delete button that both act on the photo currently
 * shown. selection follows the visible page and is the index used by both server calls and by the
 * returned result. Checking the box posts a "fire" request; on success it flips that photo's tpe
 * between "parent" and "1" and records the index in toggledPositions. Delete posts a "delpic"
 * request and, on success, returns a "delete" result; finish() otherwise returns a "read" result
 * with the updated list.
 */
package com.lanbenex.yueliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.PhotoViewPager;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.PersonBan;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.fragment.PhotoViewFragment;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoViewActivity extends FragmentActivity {

  /**
   * These keys name extras both in the launching intent and in the result intent, so callers must
   * read and write the same strings.
   */
  public static String PHOTO_LIST = "photo_list";
  public static String POSITION = "position";
  public static String SELECTPOSITION = "selection_postion";
  public static String INTENTTYPE = "intent_type";
  public static String SELETIONLIST = "selection_list";
  /**
   * Replaced in onCreate by the list taken from the intent.
   */
  public List<PersonBan.PicsBean> beanList = new ArrayList<>();
  private int position;
  @BindView(R.id.photoViewPager)
  PhotoViewPager photoViewPager;
  @BindView(R.id.checkbox)
  CheckBox checkbox;
  @BindView(R.id.delete)
  TextView delete;

  /**
   * Index of the page now shown; it is updated by onPageSelected and read by deletePhoto,
   * toggleBurnAfterReading and finish.
   */
  public int selection;
  public boolean deleted;
  /**
   * Indices whose toggle the server accepted, in click order; toggling one photo twice adds its
   * index twice.
   */
  public List<Integer> toggledPositions = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.popwindow_photo);
    // Unchecked cast: the extra must hold a serializable List of PicsBean, or a later access
    // throws.
    beanList = (List<PersonBan.PicsBean>) getIntent().getSerializableExtra(PHOTO_LIST);
    position = getIntent().getExtras().getInt(POSITION);
    selection = position;
    // Binding happens after setContentView so that the ids can be found.
    ButterKnife.bind(this);

    // tpe "1" means checked; any other value, including null, leaves the box unchecked.
    if (beanList.get(position) != null
        && "1".equals(beanList.get(position).getTpe())) {
      checkbox.setChecked(true);
    } else {
      checkbox.setChecked(false);
    }

    // The state adapter builds a fresh PhotoViewFragment per page, from a fixed host string
    // followed by the bean's src.
    photoViewPager.setAdapter(
        new FragmentStatePagerAdapter(getSupportFragmentManager()) {
          @Override
          public Fragment getItem(int position) {
            return PhotoViewFragment.newInstance(
                "http://img.example" + beanList.get(position).getSrc());
          }

          @Override
          public int getCount() {
            return beanList.size();
          }
        });
    // Only indices from 1 to size-1 are kept; for example, position 5 with 3 photos opens page 0.
    photoViewPager.setCurrentItem(position < beanList.size() && position > 0 ? position : 0);
    // Keeps two pages on each side of the current page alive, so nearby swipes do not recreate
    // fragments.
    photoViewPager.setOffscreenPageLimit(2);
    photoViewPager.setOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

          @Override
          public void onPageSelected(int position) {
            selection = position;
            PersonBan.PicsBean bean = beanList.get(position);

            // With an empty tpe the checkbox keeps the state it showed for the previous page.
            if (TextUtils.isEmpty(bean.getTpe())) {
              return;
            }

            if (bean.getTpe().equals("1")) {
              checkbox.setChecked(true);
            } else {
              checkbox.setChecked(false);
            }
          }

          @Override
          public void onPageScrollStateChanged(int state) {}
        });
    // A click listener is used rather than a checked-change listener, so the setChecked calls
    // above never fire a server request.
    checkbox.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            toggleBurnAfterReading();
          }
        });

    // Set after ButterKnife.bind, so it replaces the listener that the binding put on this view.
    delete.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            deletePhoto();
          }
        });
  }

  public void deletePhoto() {
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    params.put("c", "center");
    params.put("m", "delpic");
    params.put("uid", AccountManager.getInstance().getAccount().getUid());
    params.put("pid", beanList.get(selection).getId());
    // Sent in whole seconds; for example, 12345678 ms becomes "12345".
    params.put("time", String.valueOf(System.currentTimeMillis() / 1000));

    NetUtils.getInstance()
        .postDataAsynToNet(
            params,
            new NetUtils.MyNetCall() {
              @Override
              public void success(Call call, String response) throws IOException, JSONException {
                try {
                  Log.e("responseEncode", response);
                  JSONObject json = new JSONObject(response);
                  // A body without "rs" throws here; the catch below only prints it, and the user
                  // gets no message.
                  int rs = json.getInt("rs");
                  if (rs == NetUtils.NET_SUCCESS) {
                    // The result is set and the screen closed on the UI thread.
                    runOnUiThread(
                        new Runnable() {
                          @Override
                          public void run() {
                            Intent intent = new Intent();
                            intent.putExtra(SELECTPOSITION, selection);
                            intent.putExtra(PHOTO_LIST, (Serializable) beanList);
                            intent.putExtra(INTENTTYPE, "delete");
                            setResult(Activity.RESULT_OK, intent);
                            deleted = true;

                            finish();
                          }
                        });
                  } else {
                    // A non-success body is parsed as ErrorResult so that its message can be shown
                    // in a toast.
                    ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                    PhotoViewActivity.this.runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));
                  }
                } catch (Exception e) {

                  e.printStackTrace();
                }
              }

              @Override
              public void failed(Call call, IOException e) {}
            });
  }

  @OnClick({R.id.delete})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.delete:
        break;
    }
  }

  /**
   * Asks the server to toggle the selected photo, using the same parameters as deletePhoto except
   * for m.
   */
  public void toggleBurnAfterReading() {
    LinkedHashMap<String, String> params = new LinkedHashMap<>();
    params.put("c", "center");
    params.put("m", "fire");
    params.put("uid", AccountManager.getInstance().getAccount().getUid());
    params.put("pid", beanList.get(selection).getId());
    params.put("time", String.valueOf(System.currentTimeMillis() / 1000));

    NetUtils.getInstance()
        .postDataAsynToNet(
            params,
            new NetUtils.MyNetCall() {
              @Override
              public void success(Call call, String response) throws IOException, JSONException {
                try {
                  Log.e("responseEncode", response);
                  JSONObject json = new JSONObject(response);
                  int rs = json.getInt("rs");
                  if (rs == NetUtils.NET_SUCCESS) {
                    // "parent" becomes "1" and "1" becomes "parent"; any other value stays the
                    // same, but its index is still recorded. A null tpe throws, which the catch
                    // swallows.
                    if (beanList.get(selection).getTpe().equals("parent")) {
                      beanList.get(selection).setTpe("1");
                    } else if (beanList.get(selection).getTpe().equals("1")) {
                      beanList.get(selection).setTpe("parent");
                    }
                    toggledPositions.add(selection);
                  } else {
                    ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                    PhotoViewActivity.this.runOnUiThread(() -> {
                      checkbox.setChecked("1".equals(beanList.get(selection).getTpe()));
                      ToastUtil.toastShortMessage(result.getMsg());
                    });
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              @Override
              public void failed(Call call, IOException e) {
                PhotoViewActivity.this.runOnUiThread(() -> {
                  checkbox.setChecked("1".equals(beanList.get(selection).getTpe()));
                  ToastUtil.toastShortMessage("设置失败，请重试");
                });
              }
            });
  }

  @Override
  public void finish() {
    // Unless deleted is set, every exit, including Back, returns the current list, the toggled
    // indices and the type "read".
    if (!deleted) {
      Intent intent = new Intent();
      intent.putExtra(SELECTPOSITION, selection);
      intent.putExtra(SELETIONLIST, (Serializable) toggledPositions);
      intent.putExtra(PHOTO_LIST, (Serializable) beanList);
      intent.putExtra(INTENTTYPE, "read");
      setResult(Activity.RESULT_OK, intent);
    }
    super.finish();
  }
}
