/*
 * Keeps the logged-in user's identity and tokens in static fields, so every Session instance
 * shares one user, and mirrors them to a single row of the SQLite user table. onCreate loads that
 * row. login and a successful verifyToken fill the fields and write the row, and logout clears the
 * fields and writes the row again. verifyToken asks the server whether the stored token is valid:
 * it refreshes and retries on a 402 or 441 reply and clears the user on rejection. The get and
 * post helpers call AppConfig.API_URL plus a path and send the stored token as a Bearer header.
 */
package com.obtavex.flower.data;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.data.module.AESUtils;
import com.obtavex.flower.data.module.SQLiteDB;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Session extends Application {

    /**
     * writeToken2DB encrypts with this key and readDB2Token decrypts with it.
     */
    private final static String aesKey = "YOUR_AES_KEY";
    /**
     * Saved as the text "1" or "0"; on reading, any value other than "1" becomes false. logout
     * leaves this flag unchanged.
     */
    public static Boolean enabeldNotification = false;
    /**
     * Set true only by a login reply with code 1 and by a check_login reply with code 1. It is
     * never saved, so after a restart it stays false until verifyToken succeeds.
     */
    public static Boolean isLogin = false;
    /**
     * Filled by login and by a token refresh; not written to the database.
     */
    private static String accessToken = "";
    /**
     * Refresh token from the server, sent as the Bearer value by get, post, login and verifyToken,
     * and stored encrypted in the token column.
     */
    private static String token = "";
    private static String uid = "";
    /**
     * Role code taken from login's modeCode; reset to 0 whenever the user is cleared.
     */
    private static int mode = 0;
    // 用户名称(真实姓名)
    private static String fullName = "";
    // 昵称
    private static String nickName = "";
    private static String email = "";
    private static String mobile = "";
    // 头像地址
    private static String avatar = "";
    // 头像base64
    public static String avatarBase64 = "";

    private static Context context = null;

    /**
     * Restores the stored user. Before any MainActivity exists, the database is opened through
     * this application.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        readDB2Token();
    }

    /**
     * this.context writes the static field, so the last call from any instance wins; the setters
     * below behave the same way.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return this.uid;
    }

    public int getMode() {
        return this.mode;
    }

    public String getEmail() {
        return this.email;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getAvatar() {
        return AppConfig.DOMAIN + this.avatar;
    }

    // 退出登陆
    public void logout() {
        // Fields are cleared before the write, so the table keeps one row of empty values rather
        // than no row.
        this.accessToken = "";
        this.token = "";
        this.uid = "";
        this.mode = 0;
        this.fullName = "";
        this.nickName = "";
        this.email = "";
        this.mobile = "";
        this.avatar = "";
        this.isLogin = false;
        writeToken2DB();
    }

    // 写入本地数据库
    public void writeToken2DB() {
        // Formats the current time, in the device's default time zone, for the createTime column.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowAt = formatter.format(new Date(System.currentTimeMillis()));

        // There is no fallback context here, so MainActivity.clipBoard must be non-null or this
        // throws NullPointerException.
        MainActivity acy = (MainActivity)MainActivity.clipBoard.getActivity();
        SQLiteDB db = new SQLiteDB(acy);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        // Deleting every row before the insert keeps the table at one row, the row readDB2Token
        // reads with moveToFirst.
        sqLiteDatabase.execSQL("delete from user");
        ContentValues values = new ContentValues();
        values.put("uid", this.uid);
        values.put("mode", this.mode);
        values.put("fullName", this.fullName);
        values.put("nickName", this.nickName);
        values.put("email", this.email);
        values.put("mobile", this.mobile);
        // 加密token
        String encryptToken = AESUtils.encrypt(aesKey, this.token);
        // If encrypt returns null, an empty string is stored instead, so this method never writes
        // a null token.
        values.put("token", null==encryptToken? "" : encryptToken);
        values.put("avatar", this.avatar);
        if (this.enabeldNotification) {
            values.put("enabeldNotification", "1");
        } else {
            values.put("enabeldNotification", "0");
        }
        values.put("createTime", nowAt);
        sqLiteDatabase.insert("user", null, values);
        db.close();
    }
    // 读取本地数据库
    @SuppressLint("Range")
    public void readDB2Token() {
        // Uses the activity when MainActivity.clipBoard holds one, otherwise this application.
        MainActivity acy = MainActivity.clipBoard == null ? null : (MainActivity)MainActivity.clipBoard.getActivity();
        SQLiteDB db = new SQLiteDB(acy == null ? this : acy);
        db.getWritableDatabase();
        Cursor cursor = db.getReadableDatabase().query("user", null, null, null, null, null, null);
        // With no row, the fields keep their current values, which at startup are the initial
        // empty strings and 0.
        if (cursor.moveToFirst()) {
            // 解密token
            String dencryptToken = AESUtils.decrypt(aesKey, cursor.getString(cursor.getColumnIndex("token")));
            // A null decrypt result becomes an empty token rather than null.
            this.token = null==dencryptToken? "" : dencryptToken;

            this.uid = cursor.getString(cursor.getColumnIndex("uid"));
            this.mode = cursor.getInt(cursor.getColumnIndex("mode"));
            this.fullName = cursor.getString(cursor.getColumnIndex("fullName"));
            this.nickName = cursor.getString(cursor.getColumnIndex("nickName"));
            this.email = cursor.getString(cursor.getColumnIndex("email"));
            this.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
            this.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
            if (cursor.getString(cursor.getColumnIndex("enabeldNotification")).equals("1")) {
                this.enabeldNotification = true;
            } else {
                this.enabeldNotification = false;
            }
        }
        cursor.close();
        db.close();
    }
    // 验证token
    public void verifyToken(CallBack yes, CallBack no) {

        // yes and no run on this new thread, not on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    FormBody.Builder builder = new FormBody.Builder();
                    OkHttpClient client = new OkHttpClient();
                    // Posts an empty form to check_login with the stored token as the Bearer
                    // value; the reply's code chooses the branch below.
                    Request request = new Request.Builder().url(AppConfig.API_URL + "/app/check_login")
                            .addHeader("Content-Type", "application/json")
                            .addHeader("authorization", "Bearer " + token)
                            .post(builder.build())
                            .build();

                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    Log.d("session.http.post", result);
                    JSONObject json = new JSONObject(result);
                    int resCode = json.getInt("code");
                    // Code 401 clears only the in-memory fields; the stored row stays as it was,
                    // and so does enabeldNotification.
                    if (resCode == 401) {
                        // refreshtoken不合法
                        Log.d("token", "refreshToken不合法，需要重新登录");
                        uid = "";
                        mode = 0;
                        fullName = "";
                        nickName = "";
                        email = "";
                        mobile = "";
                        token = "";
                        avatar = "";
                        isLogin = false;
                        no.execute();
                    } else if (resCode == 402 || resCode == 441) {
                        Log.d("token", "触发使用刷新token");
                        // 触发使用刷新token
                        MultipartBody.Builder multbuilder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("refreshToken", token);
                        OkHttpClient httpclient = new OkHttpClient();
                        Request requestToken = new Request.Builder()
                                .url(AppConfig.API_URL + "/app/refresh_token")
                                .addHeader("Content-Type", "application/json")
                                .post(multbuilder.build())
                                .build();

                        Response resToken = httpclient.newCall(requestToken).execute();
                        String resTokenString = resToken.body().string();
                        JSONObject tokenJson = new JSONObject(resTokenString);
                        int resCodeToken = tokenJson.getInt("code");
                        if (resCodeToken == 1) {
                            Log.d("token", "刷新Token成功");
                            // 刷新Token成功
                            JSONObject data = tokenJson.getJSONObject("data");
                            // Both new values replace the fields, but nothing is written until a
                            // later check_login answers with code 1.
                            accessToken = data.getString("accessToken");
                            token = data.getString("refreshToken");

                            // Each retry starts another thread. Further 402 or 441 replies repeat
                            // the refresh, so the chain ends only when check_login returns another
                            // code or a refresh fails.
                            verifyToken(yes, no);
                        } else {
                            // refreshtoken不合法
                            Log.d("token", "refreshToken不合法，需要重新登录");
                            uid = "";
                            mode = 0;
                            fullName = "";
                            nickName = "";
                            email = "";
                            mobile = "";
                            token = "";
                            avatar = "";
                            isLogin = false;
                            no.execute();
                        }
                    } else if (json.getInt("code") == 1) {
                        Log.d("token", "验证token有效->true");
                        isLogin = true;
                        writeToken2DB();
                        yes.execute();
                    } else {
                        Log.d("token", "验证token有效->false");
                        uid = "";
                        mode = 0;
                        fullName = "";
                        nickName = "";
                        email = "";
                        mobile = "";
                        token = "";
                        avatar = "";
                        isLogin = false;
                        no.execute();
                    }
                } catch (IOException e) {
                    Log.d("session.http.post", e.toString());
                    no.execute();
                } catch (JSONException e) {
                    Log.d("session.http.post.json", e.toString());
                    no.execute();
                }
            }
        }).start();
    }

    // 用户登陆
    public void login(String username, String password, Integer modeCode, CallBack yes, HttpCallBack no) {
        // Goes through this class's JSON post, so the request reaches API_URL + "/pda/login"
        // carrying whatever token is currently held as its Bearer value.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("username", username);
        hashMap.put("password", password);
        // role is sent as the decimal text of modeCode, so 2 becomes "2".
        hashMap.put("role", String.valueOf(modeCode));
        post("/pda/login", hashMap, new HttpJsonCallBack() {
            @Override
            public void execute(JSONObject res) {
                try {
                    // The empty JSONObject from a failed request has no code key, so getInt throws
                    // and the catch reports the fixed message.
                    if (res.getInt("code") == 1) {
                        JSONObject data = res.getJSONObject("data");
                        uid = "";
                        mode = modeCode;
                        // The reply's username goes to fullName and customer goes to email, while
                        // uid, mobile and avatar are set empty.
                        fullName = data.getString("username");
                        nickName = data.getString("nickname");
                        email = data.getString("customer");
                        mobile = "";
                        accessToken = data.getString("accessToken");
                        token = data.getString("refreshToken");
                        avatar = "";
                        isLogin = true;
                        // 登陆成功，保存到LOCAL DB
                        writeToken2DB();
                        yes.execute();
                    } else {
                        // A reply without message also throws, ending in the catch.
                        String message = res.getString("message");
                        no.execute(message);
                    }
                } catch (JSONException e) {
                    String message = "Error logging in";
                    no.execute(message);
                }
            }
        });
    }

    // 获取数据
    public void get(String path, HttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(AppConfig.API_URL + path)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("authorization", "Bearer " + token).build();
                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    Log.d("session.http.get", result);
                    callBack.execute(result);
                } catch (IOException e) {
                    Log.d("session.http.get", e.toString());
                    callBack.execute("");
                }
            }
        }).start();
    }
    // 获取数据(JSON)
    public void get(String path, HttpJsonCallBack callBack) {
        // Same request as the string get; a network or parse failure passes an empty JSONObject.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(AppConfig.API_URL + path)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("authorization", "Bearer " + token).build();
                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    Log.d("session.http.get", result);
                    JSONObject json = new JSONObject(result);
                    callBack.execute(json);
                } catch (IOException e) {
                    Log.d("session.http.get", e.toString());
                    callBack.execute(new JSONObject());
                } catch (JSONException e) {
                    Log.d("session.http.get.json", e.toString());
                    callBack.execute(new JSONObject());
                }
            }
        }).start();
    }

    // 提交数据
    public void post(String path, HashMap<String, String> params, HttpCallBack callBack) {
        // Params become form fields in HashMap iteration order; a failure passes an empty string.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FormBody.Builder builder = new FormBody.Builder();
                    for (String key: params.keySet()) {
                        builder.add(key, params.get(key));
                    }
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(AppConfig.API_URL + path)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("authorization", "Bearer " + token)
                            .post(builder.build())
                            .build();

                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    Log.d("session.http.post", result);
                    callBack.execute(result);
                } catch (IOException e) {
                    Log.d("session.http.post", e.toString());
                    callBack.execute("");
                }
            }
        }).start();
    }

    /**
     * JSON variant of post, with the same empty-object fallback as the JSON get.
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
                    Request request = new Request.Builder().url(AppConfig.API_URL + path)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("authorization", "Bearer " + token)
                            .post(builder.build())
                            .build();

                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    Log.d("session.http.post", result);
                    JSONObject json = new JSONObject(result);
                    callBack.execute(json);
                } catch (IOException e) {
                    Log.d("session.http.post", e.toString());
                    callBack.execute(new JSONObject());
                } catch (JSONException e) {
                    Log.d("session.http.post.json", e.toString());
                    callBack.execute(new JSONObject());
                }

            }
        }).start();
    }

    /**
     * These have the same shapes as Http's interfaces but are separate types, so callers of
     * Session methods must implement these.
     */
    public interface HttpCallBack {
        void execute(String result);
    }

    public interface HttpJsonCallBack {
        void execute(JSONObject result);
    }

    public interface CallBack {
        void execute();
    }
}
