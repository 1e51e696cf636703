/*
 * Base of the plaza tests: permissions granted; helpers for the device's part (gallery pictures in its media store, the
 * picker's answer), moments other users post through the app's own wire, and the plaza pages.
 */
package com.lanbenex.yueliao.plaza;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.main.PlazaFragment;
import com.lanbenex.yueliao.activity.main.PublishDynamicActivity;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.Call;

/**
 * JUnit runs deviceReady before and cleanUp after every test of a subclass, so each test starts
 * with the publish permissions granted, the media provider registered and no gallery entries or
 * location left over from the test before.
 */
public abstract class PlazaTestSupport extends AppTest {

    /** The device's media store: an image's content uri answers its file path (_data). */
    public static class MediaStore extends ContentProvider {
        /**
         * Maps a content uri string to a file path. The map is static, so it spans every provider
         * instance and survives until cleanUp clears it.
         */
        static final Map<String, String> files = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has a single _data column and is returned even for an unknown uri. In
            // that case it is empty rather than null.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            if (files.containsKey(uri.toString())) {
                cursor.addRow(new Object[]{files.get(uri.toString())});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports a JPEG type, whether or not it is in the map.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing. Entries are added only through
            // galleryPhoto writing to the map directly.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void deviceReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PublishDynamicActivity.publishPermissons);
        Robolectric.setupContentProvider(MediaStore.class, "media");
    }

    @After
    public void cleanUp() {
        // the next test's hub is a new process: no fix yet
        MainActivity.lat = MainActivity.loc = 0;
        // Every static location field is reset; address and city go back to empty strings.
        MainActivity.city = MainActivity.address = "";
        // Clearing the map also restarts galleryPhoto's uri numbering at 1 for the next test.
        MediaStore.files.clear();
    }

    static byte[] jpeg(int width, int height) throws IOException {
        // The bytes are a real JPEG of the requested size, so a loaded picture's width can be
        // compared with the width asked for here.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().setColor(Color.ORANGE);
        image.getGraphics().fillRect(0, 0, width / 2, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A photo in the device's gallery: the file and its media store uri. */
    static LocalMedia galleryPhoto(String name, int width, int height) throws IOException {
        // The file sits in the app's external DCIM directory, so a second call with the same name
        // overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name);
        java.nio.file.Files.write(file.toPath(), jpeg(width, height));
        // The uri number is the map size plus one, giving media/1 for the first photo and media/2
        // for the second. The picker result therefore carries only the uri, and the path is
        // resolved through the provider.
        String uri = "content://media/external/images/media/" + (MediaStore.files.size() + 1);
        MediaStore.files.put(uri, file.getPath());
        LocalMedia media = new LocalMedia();
        media.setPath(uri);
        media.setMimeType("image/jpeg");
        media.setWidth(width);
        media.setHeight(height);
        // The size is taken from the file as written now. It stays the same if the file is later
        // overwritten or deleted.
        media.setSize(file.length());
        return media;
    }

    /** What the picker answers when these photos were chosen. */
    static Intent picked(LocalMedia... photos) {
        List<LocalMedia> list = new ArrayList<>();
        java.util.Collections.addAll(list, photos);
        return PictureSelector.putIntentResult(list);
    }

    /** One call on the app's wire (form, sign, AES) as the given user; the decrypted reply. */
    static org.json.JSONObject call(JSONObject user, String c, String m, String... kv) throws Exception {
        // A LinkedHashMap keeps insertion order: c, m, uid, then the extra pairs, then time. A
        // repeated key keeps its first position but takes the later value.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", c);
        params.put("m", m);
        params.put("uid", user.getString("uid"));
        // kv is read as key, value pairs. An odd count fails on the missing value with an index
        // error.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        // The time is sent in whole seconds since the epoch.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        CompletableFuture<String> reply = new CompletableFuture<>();
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                reply.complete(response);
            }

            @Override
            public void failed(Call call, IOException e) {
                reply.completeExceptionally(e);
            }
        });
        // The get blocks for at most 10 seconds. It throws a TimeoutException when no reply
        // arrives, or an ExecutionException wrapping the IOException that failed() passed on.
        return new org.json.JSONObject(reply.get(10, TimeUnit.SECONDS));
    }

    /** A moment a user posts (tag created on first use), pictures stored under their keys; its tid. */
    public static String moment(JSONObject user, String tag, String content, double lat, double loc, String... picKeys) throws Exception {
        // addTag is sent even when the tag already exists, and its reply is ignored. The id is
        // then looked up from the tag list either way.
        call(user, "topic", "addTag", "tag", tag);
        org.json.JSONArray hot = call(user, "topic", "getTags").getJSONObject("data").getJSONArray("hot");
        String tagId = null;
        // If several hot entries carry the name, the last one wins. If none matches, tagId stays
        // null.
        for (int i = 0; i < hot.length(); i++) {
            if (tag.equals(hot.getJSONObject(i).getString("tag"))) {
                tagId = hot.getJSONObject(i).getString("tag_id");
            }
        }
        org.json.JSONArray pics = new org.json.JSONArray();
        for (String key : picKeys) {
            // Each picture is stored in the backend's files under "/" plus its key as a 64 by 40
            // JPEG, so it can be served when the moment's pictures load.
            BackendServer.db.files.put("/" + key, jpeg(64, 40));
            pics.put(key);
        }
        // The type is "2" when there is at least one picture key and "1" otherwise. pics is sent
        // as a JSON array string.
        call(user, "topic", "add", "type", picKeys.length > 0 ? "2" : "1", "content", content, "tag_id", tagId,
                "loc", String.valueOf(loc), "lat", String.valueOf(lat), "pics", pics.toString());
        // The first entry of page 1 of the user's own list is taken as the new moment, so this
        // relies on that list putting the newest first.
        return call(user, "topic", "myList", "oid", user.getString("uid"), "page", "1")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("tid");
    }

    /** The hub with the plaza tab open. */
    static MainActivity openPlaza() {
        // setup() takes the activity through create, start and resume before the tab is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_plaza));
        return main;
    }

    static PlazaFragment plaza(MainActivity main) {
        // Only the activity's top-level fragments are searched. A missing tab fails the test
        // rather than returning null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlazaFragment) {
                return (PlazaFragment) f;
            }
        }
        throw new AssertionError("no plaza tab");
    }

    /** One of the plaza's pages (its feed fragment). */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // The pages are children of the plaza fragment, so its child manager is searched. The
        // first instance of the requested type is returned.
        for (Fragment f : plaza(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The rows a list shows, in order. */
    static List<View> rows(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // Only rows the RecyclerView has currently laid out are its children, so rows scrolled out
        // of view are not included.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /** The moment texts a list shows, in order ("#tag#content"). */
    public static List<String> contents(View root, int listId) {
        List<String> out = new ArrayList<>();
        for (View row : rows(root, listId)) {
            out.add(text(row, R.id.item_list_content));
        }
        return out;
    }

    static String text(View v, int id) {
        // This fails if the id is missing or is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Width of the picture an image view shows once loaded (0 while it shows none). */
    static int loadedWidth(ImageView view) {
        Drawable d = view.getDrawable();
        // A null drawable fails the instanceof check as well, so an empty view also gives 0.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }
}
