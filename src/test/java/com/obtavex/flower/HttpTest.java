/*
 * Calls the backend directly through Http and Session, with no screen involved. Http fetches the
 * update descriptor. Session logs in by form post, then uses the issued refresh token for an
 * authorised get. Each answer is stored in an atomic holder or counter that waitFor polls while it
 * runs the main looper.
 */
package com.obtavex.flower;

import com.obtavex.flower.data.Http;
import com.obtavex.flower.data.Session;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class HttpTest extends AppTest {

    @Test
    public void httpGetsFromDomainAndSessionPostsAndGetsWithBearer() throws Exception {
        AtomicReference<JSONObject> update = new AtomicReference<>();
        // The cast picks which callback interface the method reference implements.
        new Http().get("/app/pda_update.php?m=app", (Http.HttpJsonCallBack) update::set);
        waitFor(() -> update.get() != null);
        // The nested "app" object of the update answer carries the versionCode checked here.
        assertEquals(10, update.get().getJSONObject("app").getInt("versionCode"));

        Session session = new Session();
        session.setToken("");
        HashMap<String, String> form = new HashMap<>();
        form.put("username", "lisi");
        form.put("password", "654321");
        form.put("role", "2");
        AtomicReference<JSONObject> login = new AtomicReference<>();
        session.post("/pda/login", form, (Session.HttpJsonCallBack) login::set);
        waitFor(() -> login.get() != null);
        assertEquals(1, login.get().getInt("code"));
        assertEquals("李四", login.get().getJSONObject("data").getString("nickname"));

        // The server confirms a login code only for the bearer of a token it issued.
        String qr = "/user/scanQRCodeLogin?qrcode=tlc" + "0".repeat(29);
        // The refresh token from the login answer becomes the session token for this one get, and
        // the token is reset once the reply arrives.
        session.setToken(login.get().getJSONObject("data").getString("refreshToken"));
        AtomicReference<String> text = new AtomicReference<>();
        session.get(qr, (Session.HttpCallBack) text::set);
        waitFor(() -> text.get() != null);
        session.setToken("");
        assertEquals("李四 已确认网页登录", new JSONObject(text.get()).getString("message"));
    }

    /**
     * Each of the four requests targets a missing path. Each callback adds 1 for an empty JSON
     * object and 100 for anything else, so a total of exactly 4 means every call delivered an
     * empty object instead of failing or staying silent.
     */
    @Test
    public void answersThatAreNotJsonStillReachTheCallback() {
        Session session = new Session();
        AtomicInteger empty = new AtomicInteger();
        Http.HttpJsonCallBack http = result -> empty.addAndGet(result.length() == 0 ? 1 : 100);
        Session.HttpJsonCallBack api = result -> empty.addAndGet(result.length() == 0 ? 1 : 100);
        new Http().get("/app/missing", http);
        new Http().post("/app/missing", new HashMap<>(), http);
        session.get("/missing", api);
        session.post("/missing", new HashMap<>(), api);
        waitFor(() -> empty.get() == 4);
    }
}
