/*
 * The app's client of its server (Constans.BaseUrl). Every call is a form POST with c and m naming
 * the endpoint; time is added when absent and sign = ThreeDES.desSign(business fields, time). The
 * server AES-encrypts every body: postDataAsynToNet decrypts it before success(), uploadFile hands
 * the raw response to its caller, which decrypts it itself. Callbacks run on OkHttp's threads.
 */
package com.lanbenex.yueliao.retrofit;

import android.content.Context;
import android.util.Log;

import com.lanbenex.yueliao.common.Constans;
import com.lanbenex.yueliao.utils.AESUtils;
import com.lanbenex.yueliao.utils.JSONParams;
import com.lanbenex.yueliao.utils.ThreeDES;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One shared instance holds a single OkHttpClient, so every request goes through the same
 * connection pool and timeouts.
 */
public class NetUtils {
    /** Values of "rs" agreed with the server. */
    public static final int NET_SUCCESS = 1;
    public static final int NET_ERROR = 0;

    private static NetUtils instance;
    /**
     * Built once in the constructor; getOkHttpClient hands out this same client, so other callers
     * keep these timeouts.
     */
    private final OkHttpClient okHttpClient;

    /**
     * success receives the decrypted body. failed receives either a transport error or a
     * decryption error wrapped as an IOException. Both run on OkHttp's threads, so UI work must be
     * posted, as WeekFragment does with runOnUiThread.
     */
    public interface MyNetCall {
        void success(Call call, String response) throws IOException, org.json.JSONException;

        void failed(Call call, IOException e);
    }

    private NetUtils() {
        // Reads and writes get three times the connect timeout; a DEFAULT_TIME of 10 would allow
        // 10 s to connect and 30 s for each read or write.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(Constans.DEFAULT_TIME, TimeUnit.SECONDS)
                .readTimeout(Constans.DEFAULT_TIME * 3, TimeUnit.SECONDS)
                .writeTimeout(Constans.DEFAULT_TIME * 3, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two threads calling this first at the same moment cannot build two
     * clients.
     */
    public static synchronized NetUtils getInstance() {
        if (instance == null) {
            instance = new NetUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void postDataAsynToNet(Map<String, String> params, final MyNetCall myNetCall) {
        // A time supplied by the caller is kept; otherwise the current epoch seconds are used, so
        // 1234567 ms becomes "1234".
        String time = params.get("time");
        if (time == null) {
            time = String.valueOf(System.currentTimeMillis() / 1000);
        }
        JSONParams signed = new JSONParams();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent, and signed, as empty strings.
            String value = entry.getValue() == null ? "" : entry.getValue();
            // Any caller-supplied time or sign is left out of both the signed fields and the form,
            // so each goes into the form exactly once, just below.
            if (!"time".equals(entry.getKey()) && !"sign".equals(entry.getKey())) {
                // JSONParams receives the fields in the map's iteration order, which for a
                // LinkedHashMap is the order of the put calls.
                signed.put(entry.getKey(), value);
                form.add(entry.getKey(), value);
            }
        }
        form.add("time", time);
        // The sign covers the business fields and the same time value the form carries, so the
        // server can recompute it from the form.
        form.add("sign", ThreeDES.desSign(signed.toString(), time));
        Request request = new Request.Builder().url(Constans.BaseUrl).post(form.build()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The whole body is read as text and decrypted; a body that is not valid
                    // Base64 or ciphertext ends in failed, not success.
                    body = AESUtils.decrypt(response.body().string());
                } catch (Exception e) {
                    // Exceptions that are not IOExceptions are wrapped so they fit failed's
                    // signature.
                    myNetCall.failed(call, e instanceof IOException ? (IOException) e : new IOException(e));
                    // Returning here means success is never called for a call that already
                    // reported failed.
                    return;
                }
                try {
                    myNetCall.success(call, body);
                } catch (Exception e) {
                    // An exception thrown by the caller's success is logged with c and m to name
                    // the endpoint, and is not passed on to failed.
                    Log.e("NetUtils", "success() of " + params.get("c") + "/" + params.get("m"), e);
                }
            }
        });
    }

    /** Multipart POST of params plus each file as a part named "file[]" called fileName. */
    public void uploadFile(Context context, String url, List<File> files, String fileName,
                           Map<String, String> params, Callback callback) {
        // Unlike postDataAsynToNet, the params go unsigned and without a time, and the caller's
        // callback receives the raw, still-encrypted response.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (File file : files) {
            // Every file gets the same part name "file[]" and the same filename fileName.
            body.addFormDataPart("file[]", fileName,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        okHttpClient.newCall(request).enqueue(callback);
    }
}
