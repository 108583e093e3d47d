/*
 * Fetches one page of search results from the image search service over HTTP and turns them into
 * Image objects. queryImageData starts a new thread per call that runs get, then parse. Any
 * exception on the way, including a bad status or malformed JSON, ends in onError with the
 * exception's text.
 */
package com.vellelio.imagesearch.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellelio.imagesearch.model.Image;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜图服务：GET {SoImageUrl}/search?q=&page=&limit= 返回 {"total":N,"list":[{title,cover,from}]}
 * 请求在后台线程执行，结果在主线程回调
 */
public class SoImageLoader {

    public interface ImageDataCallback {
        void onSuccess(List<Image> list);

        void onError(String error);
    }

    /**
     * @param page 从1开始的页数
     */
    public static void queryImageData(String key, int limit, int page, ImageDataCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // URLEncoder uses form encoding, so a key such as red car is sent as q=red+car.
                String url = Constant.SoImageUrl + "/search?q=" + URLEncoder.encode(key, "UTF-8")
                        + "&page=" + page + "&limit=" + limit;
                List<Image> list = parse(get(url));
                handler.post(() -> callback.onSuccess(list));
            } catch (Exception e) {
                Constant.printLog("搜图失败：" + e);
                handler.post(() -> callback.onError(e.toString()));
            }
        }).start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each limit is 10 000 ms; a timeout throws and ends in onError.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 fails, with text such as HTTP 404 passed to onError.
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            // Runs after success and failure alike, releasing the connection.
            connection.disconnect();
        }
    }

    private static List<Image> parse(String json) {
        JsonObject root = new Gson().fromJson(json, JsonObject.class);
        List<Image> list = new ArrayList<>();
        // A body without a list array makes getAsJsonArray return null and the loop throw, so the
        // caller gets onError rather than an empty list.
        for (JsonElement element : root.getAsJsonArray("list")) {
            JsonObject item = element.getAsJsonObject();
            // Every result is a plain image; a missing or JSON-null title, cover or from becomes
            // null.
            Image image = new Image(Image.TYPE.TYPE_IMAGE, getString(item, "title"), getString(item, "cover"));
            image.setFrom(getString(item, "from"));
            list.add(image);
        }
        return list;
    }

    private static String getString(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
