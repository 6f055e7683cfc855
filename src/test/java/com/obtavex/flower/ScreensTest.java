/*
 * Covers the screens MainActivity opens: web and notification pages, the PDF viewer (download,
 * save, failure, local file) and the text screen. Each test calls an open method, takes the
 * started intent with screen(), and builds that activity with Robolectric. The drawn() helper
 * records the text the PDF view paints.
 */
package com.obtavex.flower;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;
import com.obtavex.flower.ui.module.PdfViewActivity;
import com.obtavex.flower.ui.module.TextViewActivity;
import com.obtavex.flower.ui.module.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {
    /**
     * The file the server sends for sample.pdf must match this one byte for byte.
     */
    private static final File SAMPLE = new File("stubs/data/files/docs/sample.pdf");

    @Test
    public void webScreenLoadsTheUrlWithProgressAndBackCloses() {
        MainActivity main = main();
        // A notification id of 7 gives the VIEW_NOTIFICATION_CLOSE request, and a page on
        // AppConfig.DOMAIN rather than the test domain, with msgId=7.
        main.openNotificationView("7");
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.VIEW_NOTIFICATION_CLOSE, request.requestCode);
        WebViewActivity note = Robolectric.buildActivity(WebViewActivity.class, request.intent).setup().get();
        assertEquals(AppConfig.DOMAIN + "/dynamic/push_message/getUserMessage?msgId=7",
                shadowOf(webView(note)).getLastLoadedUrl());

        main.openWebView(domain + "/docs/page.html");
        WebViewActivity web = screen(main, WebViewActivity.class);
        WebView view = webView(web);
        assertEquals(domain + "/docs/page.html", shadowOf(view).getLastLoadedUrl());
        ProgressBar progress = web.findViewById(R.id.progressBarLevel);
        // Progress 40 shows the bar at 40; progress 100 hides it with GONE.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        bar(web).getnav_back().performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pdfFromServerIsDownloadedShownAndSaved() throws Exception {
        MainActivity main = main();
        main.openPdfView(domain + "/docs/sample.pdf");
        PdfViewActivity pdf = screen(main, PdfViewActivity.class);
        View viewer = pdf.findViewById(R.id.pdfView);
        // The download is asynchronous, so the test waits until the viewer draws the page count.
        waitFor(() -> drawn(viewer).contains("Page 1 of 1"));

        // Exactly one .pdf is cached, its bytes equal the sample, and its file name is drawn.
        File[] cached = pdf.getCacheDir().listFiles((dir, name) -> name.endsWith(".pdf"));
        assertEquals(1, cached.length);
        assertArrayEquals(Files.readAllBytes(SAMPLE.toPath()), Files.readAllBytes(cached[0].toPath()));
        assertTrue(drawn(viewer).contains(cached[0].getName()));

        // The right button copies the cached file under Downloads/FLOWER with the same name and
        // reports the path in a toast.
        bar(pdf).getnav_right().performClick();
        assertEquals("The download is complete:\n/Download/FLOWER/\n" + cached[0].getName(),
                ShadowToast.getTextOfLatestToast());
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "FLOWER/" + cached[0].getName());
        assertArrayEquals(Files.readAllBytes(SAMPLE.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void failedPdfDownloadShowsDialogAndOkCloses() {
        MainActivity main = main();
        main.openPdfView(domain + "/docs/missing.pdf");
        PdfViewActivity pdf = screen(main, PdfViewActivity.class);
        // A missing file ends in an appcompat dialog titled Download Failed, and OK closes the
        // screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download Failed",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void localPdfIsShownDirectly() throws Exception {
        MainActivity main = main();
        File local = new File(app.getCacheDir(), "local.pdf");
        // The file holds two /Type /Page objects and the viewer reports two pages. A local path is
        // shown without any download, so no wait is needed.
        Files.write(local.toPath(), "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n2 0 obj << /Type /Page >> endobj\n%%EOF\n".getBytes());
        main.openPdfView(local.getAbsolutePath());
        PdfViewActivity pdf = screen(main, PdfViewActivity.class);
        List<String> texts = drawn(pdf.findViewById(R.id.pdfView));
        assertTrue(texts.toString(), texts.contains("local.pdf") && texts.contains("Page 1 of 2"));
    }

    @Test
    public void textScreenShowsTitleAndTextAndBackCloses() {
        MainActivity main = main();
        main.openTextView("QR Code", "some text");
        TextViewActivity text = screen(main, TextViewActivity.class);
        assertEquals("QR Code", bar(text).getnav_title().getText().toString());
        assertEquals("some text", ((TextView) text.findViewById(R.id.textView)).getText().toString());
        bar(text).getnav_back().performClick();
        assertTrue(text.isFinishing());
    }

    /** The started app, with the login screen it opened set aside. */
    private MainActivity main() {
        MainActivity main = startApp();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /**
     * Fails unless the next started intent targets cls, then creates, starts and resumes that
     * activity with the intent.
     */
    private static <T extends Activity> T screen(MainActivity main, Class<T> cls) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static WebViewNavigationBarActivity bar(Activity screen) {
        return screen.findViewById(R.id.navi_main);
    }

    /**
     * The web view is found by position as the first child of mWebViewLayout.
     */
    private static WebView webView(Activity screen) {
        ViewGroup layout = screen.findViewById(R.id.mWebViewLayout);
        return (WebView) layout.getChildAt(0);
    }

    /** The lines a view draws. */
    private static List<String> drawn(View view) {
        // Draws the view onto a canvas whose drawText(String, float, float, Paint) records each
        // string. The 10 by 10 bitmap only gives the canvas a target, and other drawText overloads
        // are not recorded.
        List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
