package com.obtavex.flower;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.Session;
import com.obtavex.flower.data.module.JavaScriptFunction;
import com.obtavex.flower.data.module.SQLiteDB;
import com.obtavex.flower.ui.debug.DebugFragment;
import com.obtavex.flower.ui.home.HomeFragment;
import com.obtavex.flower.ui.login.LoginViewActivity;
import com.obtavex.flower.ui.tab2.Tab2Fragment;
import com.obtavex.flower.ui.tab3.Tab3Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends AppTest {

    @Test
    public void tabsWhenLoggedOutOpenTheLoginScreen() {
        MainActivity main = startApp();
        for (int tab : new int[]{R.id.navigation_tab_2, R.id.navigation_tab_3}) {
            shadowOf(app).clearNextStartedActivities();
            MainActivity.navView.setSelectedItemId(tab);
            ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
            waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
            assertEquals(LoginViewActivity.class.getName(), next[0].intent.getComponent().getClassName());
            assertEquals(MainActivity.LOGIN_CODE, next[0].requestCode);
        }
    }

    @Test
    public void loggedInTabsCheckTokenLoadTheirPagesAndRefresh() {
        MainActivity main = loggedIn();
        openTab(main, R.id.navigation_tab_2, () -> Tab2Fragment.webView, "/app/www/#/pda-in/?v=");
        openTab(main, R.id.navigation_tab_3, () -> Tab3Fragment.webView, "/app/www/#/pda-out/?v=");
        assertEquals("已刷新", ShadowToast.getTextOfLatestToast());
        assertTrue(Session.isLogin);
    }

    @Test
    public void pagesKeepToTheAppSiteAndStopOnBadCertificates() {
        MainActivity main = loggedIn();
        keepsToTheAppSite(HomeFragment.webView);
        MainActivity.navView.setSelectedItemId(R.id.navigation_tab_2);
        idle();
        keepsToTheAppSite(Tab2Fragment.webView);
        MainActivity.navView.setSelectedItemId(R.id.navigation_tab_3);
        idle();
        keepsToTheAppSite(Tab3Fragment.webView);
        main.rootView3 = null;
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DebugFragment()).commitNow();
        keepsToTheAppSite(DebugFragment.webView);
        assertFalse(DebugFragment.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(shadowOf(DebugFragment.webView).getWebViewClient()
                .shouldOverrideUrlLoading(DebugFragment.webView, "file:///" + AppConfig.APP_DATA_DIR + "www/index.html"));
    }

    private void keepsToTheAppSite(WebView view) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view, domain + "/app/www/#/pda-home/"));
        // Another site opens outside the page that holds the app's interface.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(client.shouldOverrideUrlLoading(view, "https://other.example/Page"));
        Intent out = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://other.example/Page", out.getDataString());
        // No app for a phone link: nothing happens.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
        shadowOf(app).checkActivities(false);

        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());
        boolean[] proceeded = {false, false};
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
                proceeded[1] = true;
            }
        }, null);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(proceeded[0]);
        assertTrue(proceeded[1]);
    }

    private void openTab(MainActivity main, int tab, Supplier<WebView> webView, String page) {
        String stored = storedToken(main);
        MainActivity.navView.setSelectedItemId(tab);
        // checkToken's answer (code 1) rewrites the stored user.
        waitFor(() -> storedToken(main) != null && !stored.equals(storedToken(main)));
        assertTrue(shadowOf(webView.get()).getLastLoadedUrl().startsWith(domain + page));
        JavaScriptFunction js = (JavaScriptFunction) shadowOf(webView.get()).getJavascriptInterface("JavaScriptFunction");
        assertEquals(domain, js.getDomain());

        webView.get().loadUrl("about:blank");
        main.findViewById(R.id.nav_right).performClick();
        assertTrue(shadowOf(webView.get()).getLastLoadedUrl().startsWith(domain + page));
    }

    private static String storedToken(MainActivity main) {
        try (Cursor c = new SQLiteDB(main).getReadableDatabase().query("user", null, null, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow("token")) : null;
        }
    }
}
