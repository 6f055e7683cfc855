/*
 * Exercises the home WebView and the JavaScriptFunction object it exposes to page scripts. The
 * home page loads only after login and reloads from the navigation bar's right button. Bridge
 * calls read and change session tokens, the last scan and the Bluetooth scale and printer status.
 * They also open web and PDF screens with domain-relative URLs and log out. bridge() fetches the
 * interface registered under that name on HomeFragment.webView. assertStarted takes the next
 * started intent and checks its target class and "url" extra.
 */
package com.obtavex.flower;

import android.content.Intent;

import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.JavaScriptFunction;
import com.obtavex.flower.ui.home.HomeFragment;
import com.obtavex.flower.ui.login.LoginViewActivity;
import com.obtavex.flower.ui.module.PdfViewActivity;
import com.obtavex.flower.ui.module.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeBridgeTest extends AppTest {

    @Test
    public void homeLoadsOnlyWhenLoggedInAndRefreshReloads() {
        MainActivity main = startApp();
        // Before login the home WebView has loaded nothing, even though the fragment exists.
        assertNull(shadowOf(HomeFragment.webView).getLastLoadedUrl());

        LoginViewActivity login = login(main, "zhangsan", "123456");
        waitFor(login::isFinishing);
        returnResult(main, login);
        assertTrue(shadowOf(HomeFragment.webView).getLastLoadedUrl().startsWith(domain + "/app/www/#/pda-home/?v="));

        // Loading a blank page first makes the following URL check prove that the refresh button
        // really loaded home again.
        HomeFragment.webView.loadUrl("about:blank");
        main.findViewById(R.id.nav_right).performClick(); // the home view on screen
        assertTrue(shadowOf(HomeFragment.webView).getLastLoadedUrl().startsWith(domain + "/app/www/#/pda-home/?v="));
        assertEquals("已刷新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeReadsAndUpdatesAppState() {
        loggedIn();
        JavaScriptFunction js = bridge();
        assertEquals(domain, js.getDomain());
        js.Toast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // The bridge returns the session's live access token, so a page sees the same value that
        // native requests use.
        assertEquals(MainActivity.session.getAccessToken(), js.getAccessToken());
        assertFalse(js.getAccessToken().isEmpty());
        // The update calls write straight into MainActivity.session, as the following getters
        // show.
        js.updateAccessToken("access-2");
        assertEquals("access-2", MainActivity.session.getAccessToken());
        assertEquals(MainActivity.session.getToken(), js.getRefreshToken());
        js.updateRefreshToken("refresh-2");
        assertEquals("refresh-2", MainActivity.session.getToken());
        // The login made with the screen's default role choice reports role 1.
        assertEquals(1, js.getRole());

        MainActivity.pdaScanResult = "ABC-1"; // the last scan, as the scanner callback leaves it
        // getPDAScanText hands out the last scan only once; the second call returns an empty
        // string.
        assertEquals("ABC-1", js.getPDAScanText());
        assertEquals("", js.getPDAScanText());

        assertEquals("未连接", js.getBluetoothScaleStatus());
        assertEquals("", js.getBluetoothScaleWeight());
        assertEquals("未连接", js.getBluetoothPrintStatus());
        // A connect request moves the printer status away from its not-connected text, and no
        // printer name is set yet.
        js.connectBluetoothPrint();
        assertEquals("未启用", js.getBluetoothPrintStatus());
        assertEquals("", js.getBluetoothPrintName());
    }

    @Test
    public void bridgeOpensScreensAndLogsOut() {
        MainActivity main = loggedIn();
        JavaScriptFunction js = bridge();
        // A path starting with "/" gets the domain prepended, while a URL that already carries the
        // domain passes through unchanged.
        js.webBrowser("/news?id=1");
        assertStarted(WebViewActivity.class, domain + "/news?id=1");
        js.webBrowser(domain + "/other");
        assertStarted(WebViewActivity.class, domain + "/other");
        js.pdfBrowser("/docs/sample.pdf");
        assertStarted(PdfViewActivity.class, domain + "/docs/sample.pdf");
        // A notification id becomes a msgId query on the push-message page, and the intent is
        // tagged with an actionType extra.
        js.notificationBrowser("7");
        Intent notice = assertStarted(WebViewActivity.class, domain + "/dynamic/push_message/getUserMessage?msgId=7");
        assertEquals("ACTION_NOTIFICATION_VIEW", notice.getStringExtra("actionType"));

        // Bridge logout starts MainActivity with "goLogout", clears the login flag and the stored
        // name and token, and drops the cached home tab view.
        js.logout();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("goLogout", next.getStringExtra("result"));
        assertFalse(Session.isLogin);
        assertEquals("", MainActivity.session.getFullName());
        assertEquals("", MainActivity.session.getToken());
        assertNull(main.rootView1);
    }

    private static JavaScriptFunction bridge() {
        return (JavaScriptFunction) shadowOf(HomeFragment.webView).getJavascriptInterface("JavaScriptFunction");
    }

    private Intent assertStarted(Class<?> screen, String url) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        return intent;
    }
}
