package com.obtavex.flower;

import android.view.Menu;

import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.ui.login.LoginViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void startOpensMainWithFourTabsAndLoginOverIt() {
        MainActivity main = startApp();

        assertTrue(AppConfig.APP_DATA_DIR.endsWith("/"));
        assertEquals(AppConfig.APP_DATA_DIR + "www/", AppConfig.WGT_WWW_DIR);
        assertTrue(AppConfig.APP_CACHE_DIR.startsWith(app.getCacheDir().getAbsolutePath()));

        Menu menu = MainActivity.navView.getMenu();
        assertEquals(4, menu.size());
        assertEquals(R.id.navigation_home, menu.getItem(0).getItemId());
        assertEquals(R.id.navigation_tab_2, menu.getItem(1).getItemId());
        assertEquals(R.id.navigation_tab_3, menu.getItem(2).getItemId());
        assertEquals(R.id.navigation_settings, menu.getItem(3).getItemId());
        assertEquals(R.id.navigation_home, MainActivity.navView.getSelectedItemId());

        assertEquals(LoginViewActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void pinnedIdsMatchTheResources() {
        assertEquals("com.obtavex.flower:layout/activity_main", app.getResources().getResourceName(0x7f0c001f));
        assertEquals("com.obtavex.flower:id/nav_view", app.getResources().getResourceName(R.id.nav_view));
        assertEquals("com.obtavex.flower:string/tab_home", app.getResources().getResourceName(R.string.tab_home));
        assertEquals("com.obtavex.flower:drawable/logo_yx", app.getResources().getResourceName(R.drawable.logo_yx));
    }
}
