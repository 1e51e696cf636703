/*
 * Drives the Mine tab's album through real screens against the in-process BackendServer, checking
 * both what the screens show and what the server stored. Each test starts from openMine and moves
 * between screens with open and close, so the hub is paused, stopped and restarted around each
 * child screen. The pictures are single-colour files, so shows can tell which photo a cell
 * displays from its centre pixel. The two helpers at the end find a laid-out album cell and the
 * dialog of a sheet shown under a tag.
 */
package com.lanbenex.yueliao.mine;

import static com.lanbenex.yueliao.mine.MineSupport.close;
import static com.lanbenex.yueliao.mine.MineSupport.open;
import static com.lanbenex.yueliao.mine.MineSupport.openMine;
import static com.lanbenex.yueliao.mine.MineSupport.picture;
import static com.lanbenex.yueliao.mine.MineSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PhotoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J16 upload album photos, J17 manage one of them, J18 set album access. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends AppTest {
    /**
     * The two colours differ by 160 on the red and blue channels, far beyond the per-channel
     * tolerance of 24 in shows, so a red cell can never pass as blue.
     */
    static final int RED = Color.rgb(200, 40, 40);
    static final int BLUE = Color.rgb(40, 60, 200);

    @Test
    public void uploadedPhotosShowInMyAlbumAndOneIsBurnedThenDeleted() throws Exception {
        ActivityController<MainActivity> main = openMine(newUser("13800000001", "小明", "1", "302"));
        RecyclerView album = main.get().findViewById(R.id.rvPhoto);
        // Before anything is uploaded the empty-album layout is visible; after the upload the test
        // expects it GONE.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.first_layout).getVisibility());
        Thread.sleep(1000); // PictureSelector ignores an open that follows the previous one too fast
        click(main.get().findViewById(R.id.upload_tv));
        MineSupport.pick(main.get(), picture("a.jpg", RED), picture("b.jpg", BLUE));
        // cell returns null until position 1 is bound, so the count alone is not enough. RED at 0
        // and BLUE at 1 checks that the album keeps the order in which the files were picked.
        waitFor("two photos in the album", () -> album.getAdapter().getItemCount() == 2 && cell(album, 1) != null
                && shows(cell(album, 0), RED) && shows(cell(album, 1), BLUE));
        assertEquals(View.GONE, main.get().findViewById(R.id.first_layout).getVisibility());
        // The upload request is also checked in the server log, not only on screen.
        assertTrue(BackendServer.db.log.contains("upload center/album over TLS"));

        // cell returns the ImageView inside the row, so the click goes to its parent row view.
        click((View) cell(album, 0).getParent());
        PhotoViewActivity photo = open(main, PhotoViewActivity.class);
        CheckBox burn = photo.findViewById(R.id.checkbox);
        assertFalse(burn.isChecked());
        click(burn);
        // The toggle counts as done only once the viewer's bean holds tpe "1", not just once the
        // box is ticked.
        waitFor("burn after reading set", () -> "1".equals(photo.beanList.get(0).getTpe()));
        // Back finishes the viewer, and close waits for that before it hands any result to the hub
        // and resumes it.
        photo.onBackPressed();
        close(main, photo);

        // A fresh viewer is opened so the checked box proves that the burn flag was kept and
        // reloaded, not just left on the old screen.
        click((View) cell(album, 0).getParent());
        PhotoViewActivity again = open(main, PhotoViewActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
        click(again.findViewById(R.id.delete));
        close(main, again);
        // One cell left, showing BLUE, means the first (red) photo was the one deleted.
        waitFor("one photo left", () -> album.getAdapter().getItemCount() == 1 && cell(album, 0) != null
                && shows(cell(album, 0), BLUE));
        assertEquals(1, BackendServer.db.photos.size());
    }

    @Test
    public void aBurnToggleThatFailsOrIsRefusedPutsTheBoxBack() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        // Passing true to fastjson's JSONObject keeps its keys in insertion order. The row is
        // seeded straight into the server's photos without any upload.
        JSONObject p = new JSONObject(true);
        p.put("id", BackendServer.db.newRowId());
        p.put("uid", me.getString("uid"));
        p.put("src", "/pics/u" + me.getString("uid") + "/a.jpg");
        // A tpe other than "1" leaves the burn box unticked; the refusal case below checks that
        // this value is still there afterwards.
        p.put("tpe", "parent");
        p.put("state", "1");
        p.put("time", (int) backend.Api.now());
        BackendServer.db.photos.put(p.getString("id"), p);
        ActivityController<MainActivity> main = openMine(me);
        RecyclerView album = main.get().findViewById(R.id.rvPhoto);
        waitFor("the photo in the album", () -> cell(album, 0) != null);
        click((View) cell(album, 0).getParent());
        PhotoViewActivity photo = open(main, PhotoViewActivity.class);
        CheckBox burn = photo.findViewById(R.id.checkbox);
        // With the network off the toggle's request fails, and the box must fall back to unticked.
        offline(() -> {
            click(burn);
            waitFor("center/fire to fail", () -> "设置失败，请重试".equals(lastToast()));
        });
        assertFalse(burn.isChecked());

        // Emptying the photos table makes the server refuse the same toggle, which is the second
        // way it can fail.
        BackendServer.db.photos.clear(); // deleted meanwhile from another phone
        click(burn);
        waitFor("center/fire refused", () -> "照片不存在".equals(lastToast()));
        assertFalse(burn.isChecked());
        // After the refusal the viewer's bean must still hold the old tpe.
        assertEquals("parent", photo.beanList.get(0).getTpe());
    }

    @Test
    public void aCoinPriceOver2000IsRefusedAndOneWithinIsStored() throws Exception {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        ActivityController<MainActivity> main = openMine(me);
        // The album row opens a sheet tagged "dialogFragment"; its release box leads on to the
        // price sheet.
        click(main.get().findViewById(R.id.photoLayout));
        click(sheet(main.get(), "dialogFragment").findViewById(R.id.release_box));
        Dialog price = sheet(main.get(), "photoSetMoneyFragment");
        ((TextView) price.findViewById(R.id.money_et)).setText("2500");
        click(price.findViewById(R.id.tv_confirm));
        // The toast is read at once, with no wait, so the 2500 refusal has to happen before any
        // request; photo_type stays unset.
        assertEquals("最多设置2000聊币", lastToast());
        assertNull(me.get("photo_type"));

        ((TextView) price.findViewById(R.id.money_et)).setText("300");
        click(price.findViewById(R.id.tv_confirm));
        waitFor("price stored", () -> "相册解锁设置成功".equals(lastToast()));
        // For 300 the server stores photo_type "2" and unlock_amount "300"; the two values are
        // joined into one string as "2 300".
        assertEquals("2 300", me.getString("photo_type") + " " + me.getString("unlock_amount"));

        click(main.get().findViewById(R.id.photoLayout));
        click(sheet(main.get(), "dialogFragment").findViewById(R.id.open_box));
        // The open choice sets photo_type back to "1".
        waitFor("album public", () -> "1".equals(me.getString("photo_type")));
    }

    /** The image of the album cell at this position, once laid out. */
    private static ImageView cell(RecyclerView album, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, and
        // cell passes that null on so waitFor conditions can keep retrying.
        RecyclerView.ViewHolder holder = album.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(R.id.image);
    }

    /** The dialog of the sheet shown under this tag. */
    private static Dialog sheet(MainActivity main, String tag) {
        // Idle first so the fragment transaction that shows the sheet has been committed before
        // the lookup.
        idle();
        // The tag must belong to a DialogFragment that is being shown; otherwise the cast or
        // getDialog fails.
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getDialog();
    }
}
