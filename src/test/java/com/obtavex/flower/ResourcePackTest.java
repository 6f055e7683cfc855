/*
 * Exercises the web resource pack. VersionUpdater asks through a dialog, downloads the zip into
 * the cache, extracts it under APP_DATA_DIR/www, deletes the zip and runs the callback.
 * DebugFragment's buttons open, update and reload the local page. ZipExtractorTask overwrites
 * existing files only when replaceAll is set.
 */
package com.obtavex.flower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.module.VersionUpdater;
import com.obtavex.flower.data.module.ZipExtractorTask;
import com.obtavex.flower.ui.debug.DebugFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResourcePackTest extends AppTest {

    /**
     * Asserts the message before clicking, so each answer goes to the expected prompt. The idle()
     * call then lets the click's effects run and any next dialog appear.
     */
    private static void answer(String message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void updateFromServerDownloadsAndExtractsThenRunsCallback() {
        MainActivity main = startApp();
        AtomicInteger done = new AtomicInteger();
        // Nothing is fetched until the confirmation is answered, so no index exists yet and the
        // installed version reads "0".
        VersionUpdater.updateWgtFormServer(main, domain + "/app/www.zip", done::incrementAndGet);
        File index = new File(AppConfig.APP_DATA_DIR + "www/index.html");
        assertFalse(index.exists());
        assertEquals("0", VersionUpdater.getVerFormWWW(main));

        answer("服务器上有最新版本资源包，点击确定下载，更新完成会重启应用。", DialogInterface.BUTTON_POSITIVE);
        // Download and extraction finish asynchronously, and the callback raises done to 1.
        waitFor(() -> done.get() == 1);
        assertTrue(index.exists());
        assertFalse(new File(AppConfig.APP_CACHE_DIR + "www.zip").exists());

        // The installed pack (1.1.4) is newer than the bundled one, so nothing is replaced.
        assertEquals("1.1.4", VersionUpdater.getVerFormWWW(main));
        // Because no replacement is needed, the callback runs at once: done is 2 right after the
        // call, with no wait.
        VersionUpdater.updateAsset2Data(main, done::incrementAndGet);
        assertEquals(2, done.get());
    }

    @Test
    public void debugScreenOpensUpdatesAndReloadsTheLocalPage() {
        MainActivity main = startApp();
        // Nulling rootView3 means the lookups below can only succeed through the view that the new
        // DebugFragment stores there. commitNow creates that view synchronously.
        main.rootView3 = null;
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DebugFragment()).commitNow();
        String index = AppConfig.APP_DATA_DIR + "www/index.html";

        main.rootView3.findViewById(R.id.btnOpenWWW).performClick();
        assertTrue(shadowOf(DebugFragment.webView).getLastLoadedUrl().startsWith("file:///" + index));

        // Pack missing and update declined: it asks before going online.
        main.rootView3.findViewById(R.id.btnUpdateWWW).performClick();
        answer("资源文件存在更新，是否下载？", DialogInterface.BUTTON_NEGATIVE);
        answer("文件不存在访问网络？", DialogInterface.BUTTON_POSITIVE);
        // Accepting the network prompt loads that public page instead of the local file.
        assertEquals("https://baidu.com/", shadowOf(DebugFragment.webView).getLastLoadedUrl());

        main.rootView3.findViewById(R.id.btnUpdateWWW).performClick();
        // Accepting the download ends with the local index loaded exactly, with no query, once
        // extraction is done.
        answer("资源文件存在更新，是否下载？", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ("file:///" + index).equals(shadowOf(DebugFragment.webView).getLastLoadedUrl()));
        assertTrue(new File(index).exists());

        main.rootView3.findViewById(R.id.nav_right).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ActionSheet");
        // The sheet's content view holds one group of rows, and its first row is the refresh
        // action.
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.requireDialog().findViewById(android.R.id.content)).getChildAt(0);
        TextView refresh = (TextView) rows.getChildAt(0);
        assertEquals("刷新", refresh.getText().toString());
        refresh.performClick();
        idle();
        assertTrue(shadowOf(DebugFragment.webView).getLastLoadedUrl().startsWith(domain + "/app/bill_report.php?v="));
    }

    @Test
    public void extractorReplacesExistingFilesOnlyWhenAskedTo() throws Exception {
        // A plain Activity is enough as the host for the extractor task.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File zip = new File(app.getCacheDir(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"www/a.txt", "www/b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write("new".getBytes(StandardCharsets.UTF_8));
            }
        }
        File dest = new File(app.getFilesDir(), "out");
        File a = new File(dest, "www/a.txt");
        a.getParentFile().mkdirs();
        Files.write(a.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        // Order matters: the false pass must run first, while a.txt still holds "old". Without
        // replaceAll, the existing a.txt is kept, while the missing b.txt is written in both
        // passes.
        for (boolean replaceAll : new boolean[]{false, true}) {
            AtomicInteger done = new AtomicInteger();
            new ZipExtractorTask(zip.getPath(), dest.getPath(), "t", "m", activity, replaceAll, done::incrementAndGet).execute();
            waitFor(() -> done.get() == 1);
            assertEquals(replaceAll ? "new" : "old", new String(Files.readAllBytes(a.toPath()), StandardCharsets.UTF_8));
            assertEquals("new", new String(Files.readAllBytes(new File(dest, "www/b.txt").toPath()), StandardCharsets.UTF_8));
        }
    }
}
