/*
 * Sends asynchronous HTTP requests through one shared OkHttpClient, held by a lazily created
 * singleton, with 10-second connect, read and write timeouts and redirects followed. Each request
 * method checks the URL first and reports an empty one to the listener at once. Otherwise it wraps
 * the listener in a JSONCallback, calls its onStart, builds a GET, JSON POST or form POST request
 * and enqueues it. Results therefore reach the listener from OkHttp's callback rather than from
 * the calling thread.
 */
package com.bellanex.util.http;

import android.content.Context;
import android.net.Uri;

import com.bellanex.util.listener.HandleResultListener;
import com.bellanex.util.listener.JSONCallback;
import com.bellanex.util.utils.CommUtil;
import com.bellanex.util.utils.UniuSDkLoger;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class OkHttpUtil {

    /**
     * Volatile so that a thread seeing a non-null reference in getInstance also sees the fully
     * built client.
     */
    private static volatile OkHttpUtil okHttpUtil;

    private OkHttpUtil() {
        // Field initializers run before this body, so the timeout constants already hold 10 when
        // the client is built.
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .followRedirects(true)
                .build();
    }

    /**
     * 单例
     * @return
     */
    public static OkHttpUtil getInstance(){
        // Double-checked locking: the unsynchronized test skips the lock once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from each
        // creating a client.
        if(okHttpUtil==null){
            synchronized (OkHttpUtil.class){
                if(okHttpUtil==null){
                    okHttpUtil=new OkHttpUtil();
                }
            }
        }
        return okHttpUtil;
    }

    //连接超时
    private final long HTTP_TIMEOUT = 10L;
    //读取超时
    private final long HTTP_READ_TIMEOUT = 10L;
    //写入数据超时
    private final long HTTP_WRITE_TIMEOUT = 10L;

    private OkHttpClient okHttpClient;

    /**
     * Get请求方法封装
     *
     * @param cxt
     * @param url     接口的地址
     * @param params  请求的参数
     * @param handler 回调
     */
    public void doGet(Context cxt, String url, Map<String, String> params, HandleResultListener handler) {
        // 如果地址为空的情况下
        if (CommUtil.isStrEmpty(url)) {
            UniuSDkLoger.w("HttpUtils", "url is empty url_:" + url);
            // The listener is told directly, without onStart, and no request is sent.
            handler.onFailure(100000, "pay url is empty");
            return;
        }
        UniuSDkLoger.w("HttpUtils", "url:" + url);
        JSONCallback jsonHandler = new JSONCallback(handler);
        jsonHandler.onStart();
        // Builds "url?k1=v1&k2=v2"; values are URL-encoded. A null or empty map leaves url
        // unchanged.
        if (params != null && params.size() > 0) {
            StringBuffer sbUrl = new StringBuffer(url);
            sbUrl.append("?");
            for (String str : params.keySet()) {
                // Only values are URL-encoded; keys are appended as given, in the map's key
                // iteration order.
                sbUrl.append(str).append("=").append(Uri.encode(params.get(str))).append("&");
            }
            // Drops the trailing '&' left by the loop, so {a=1, b=x y} iterated in that order
            // gives url?a=1&b=x%20y.
            url = sbUrl.substring(0, sbUrl.length() - 1);
        }
        Request request = new Request.Builder().url(url)
                .build();
        // enqueue returns at once; OkHttp runs the call on its own threads and reports to
        // jsonHandler.
        okHttpClient.newCall(request).enqueue(jsonHandler);
    }

    /**
     * 调用POST请求的方法
     *
     * @param cxt
     * @param url     接口的地址
     * @param jsonObj 请求的参数
     * @param handler 回调
     */
    public void doPost(Context cxt, String url, JSONObject jsonObj, HandleResultListener handler) {
        if (CommUtil.isStrEmpty(url)) {
            UniuSDkLoger.w("HttpUtils", "url is empty url_:" + url);
            handler.onFailure(100000, "pay url is empty");
            return;
        }
        UniuSDkLoger.w("HttpUtils", "url:" + url);

        JSONCallback jsonHandler = new JSONCallback(handler);
        jsonHandler.onStart();
        String json = jsonObj.toString();
        // The body is the object's JSON text sent as UTF-8 with an application/json content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(jsonHandler);
    }

    /**
     * post请求的方法封装
     *
     * @param cxt
     * @param url     调用接口的地址
     * @param map     参数
     * @param handler 回调
     */
    public void doPost(Context cxt, String url, Map<String, Object> map, HandleResultListener handler) {

        if (CommUtil.isStrEmpty(url)) {
            UniuSDkLoger.w("HttpUtils", "url is empty url_:" + url);
            handler.onFailure(100000, "pay url is empty");
            return;
        }
        UniuSDkLoger.w("HttpUtils", "url:" + url);
        JSONCallback jsonHandler = new JSONCallback(handler);
        jsonHandler.onStart();
        /**
         * 将map放到formBody中
         */
        FormBody.Builder formBodyBuilder = new FormBody.Builder() ;

        for (String key : map.keySet()) {
            // Null values and values equal to the empty string are both sent as an empty field;
            // any other value is sent as its toString text, so an Integer 5 becomes "5".
            if (map.get(key) != null && !"".equals(map.get(key))) {
                formBodyBuilder.add(key, map.get(key).toString());
            } else {
                formBodyBuilder.add(key, "");
            }
        }
        UniuSDkLoger.w("HttpUtils", "map:" + formBodyBuilder.toString());

        Request request = new Request.Builder()
                .url(url)
                .post(formBodyBuilder.build())
                .build();
        okHttpClient.newCall(request).enqueue(jsonHandler);
    }

    /**
     * 调用post请求
     * @param cxt
     * @param url     调用接口的地址
     * @param map     参数
     * @param handler 回调
     */
    public void doPostTwo(Context cxt, String url, Map<String, String> map, HandleResultListener handler) {

        // Same form-encoded POST as the Map<String, Object> overload, but for String values and
        // without logging the URL.
        if (CommUtil.isStrEmpty(url)) {
            UniuSDkLoger.w("HttpUtils", "url is empty url_:" + url);
            handler.onFailure(100000, "pay url is empty");
            return;
        }
        JSONCallback jsonHandler = new JSONCallback(handler);
        jsonHandler.onStart();
        /**
         * 将要发送的参数封装到fromBody中
         */
        FormBody.Builder formBodyBuilder = new FormBody.Builder() ;

        for (String key : map.keySet()) {
if (map.get(key) != null && !"".equals(map.get(key))) {
    formBodyBuilder.add(key, map.get(key).toString());
} else {
    formBodyBuilder.add(key, "");
}
        }
        UniuSDkLoger.w("HttpUtils", "map:" + formBodyBuilder.toString());

        Request request = new Request.Builder()
                .url(url)
                .post(formBodyBuilder.build())
                .build();
        okHttpClient.newCall(request).enqueue(jsonHandler);
    }



}
