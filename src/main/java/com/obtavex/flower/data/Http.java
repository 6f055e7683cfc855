/*
 * Sends GET and form-encoded POST requests with OkHttp to AppConfig.DOMAIN followed by a path, and
 * hands the reply body to a callback. Each verb has a plain-text variant and a JSON variant, which
 * differ only in whether the body is parsed into a JSONObject first. No method here adds an
 * authorization header, and a failure is only logged before the callback gets an empty result.
 */
package com.obtavex.flower.data;

import android.app.Application;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no application state of its own: onCreate only defers to the superclass, and each request
 * method works on its own.
 */
public class Http extends Application {

    private static String accessToken = "";
    private static String token = "";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Each call starts its own thread and client. The callback runs on that background thread, not
     * the UI thread. A failed request hands it an empty string, or an empty JSONObject when the
     * callback takes JSON and the body is not JSON.
     */
    public void get(String path, HttpCallBack callBack) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(AppConfig.DOMAIN + path).addHeader("Content-Type", "application/json").build();
                    Response response = client.newCall(request).execute();
                    // The body is read whatever the HTTP status is, so an error page still reaches
                    // the callback as text.
                    String result = response.body().string();
                    Log.d("http.http.get", result);
                    callBack.execute(result);
                } catch (IOException e) {
                    Log.d("http.http.get", e.toString());
                    callBack.execute("");
                }
            }
        }).start();
    }

    public void get(String path, HttpJsonCallBack callBack) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(AppConfig.DOMAIN + path).addHeader("Content-Type", "application/json").build();
                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    Log.d("http.http.get", result);
                    // The JSONObject constructor throws JSONException when the body is not one
                    // JSON object, for example an array or an HTML page.
                    JSONObject json = new JSONObject(result);
                    callBack.execute(json);
                } catch (IOException e) {
                    Log.d("http.http.get", e.toString());
                    // Network and parse failures both produce an empty JSONObject, so a caller
                    // that reads a key such as code gets a JSONException from getInt.
                    callBack.execute(new JSONObject());
                } catch (JSONException e) {
                    Log.d("http.http.get.json", e.toString());
                    callBack.execute(new JSONObject());
                }
            }
        }).start();
    }

    /**
     * Form POST counterpart of the string get, with the same threading and the same empty-string
     * fallback.
     */
    public void post(String path, HashMap<String, String> params, HttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FormBody.Builder builder = new FormBody.Builder();
                    // Each map entry becomes one form field, in HashMap iteration order, which is
                    // unspecified.
                    for (String key: params.keySet()) {
                        builder.add(key, params.get(key));
                    }
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(AppConfig.DOMAIN + path)
                            .addHeader("Content-Type", "application/json")
                            .post(builder.build())
                            .build();

                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    Log.d("http.http.post", result);
                    callBack.execute(result);
                } catch (IOException e) {
                    Log.d("http.http.post", e.toString());
                    callBack.execute("");
                }
            }
        }).start();
    }

    /**
     * The string POST with its body parsed as JSON, falling back to an empty object just as the
     * JSON get does.
     */
    public void post(String path, HashMap<String, String> params, HttpJsonCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FormBody.Builder builder = new FormBody.Builder();
                    for (String key: params.keySet()) {
                        builder.add(key, params.get(key));
                    }
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(AppConfig.DOMAIN + path)
                            .addHeader("Content-Type", "application/json")
                            .post(builder.build())
                            .build();

                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    Log.d("http.http.post", result);
                    JSONObject json = new JSONObject(result);
                    callBack.execute(json);
                } catch (IOException e) {
                    Log.d("http.http.post", e.toString());
                    callBack.execute(new JSONObject());
                } catch (JSONException e) {
                    Log.d("http.http.post.json", e.toString());
                    callBack.execute(new JSONObject());
                }

            }
        }).start();
    }


    public interface HttpCallBack {
        void execute(String result);
    }

    public interface HttpJsonCallBack {
        void execute(JSONObject result);
    }

    /**
     * Session declares nested interfaces with these same names, but they are separate types and
     * cannot be passed in place of these.
     */
    public interface CallBack {
        void execute();
    }
}
