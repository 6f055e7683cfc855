/*
 * Shows a PDF named by the "url" intent extra, either a local file or one downloaded over http or
 * https. onCreate picks the mode from the URL prefix. In URL mode it shows a centered spinner and
 * downloads the file into the cache directory under a timestamp name. When the download finishes
 * it loads that file on the UI thread; in file mode it loads the path at once. The tempPath and
 * tempFileName fields are shared by the download callback and the right-button handler, so the
 * download button has no effect until the cached file exists; it then copies that file into a
 * FLOWER folder under public Downloads.
 */
package com.obtavex.flower.ui.module;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.github.barteksc.pdfviewer.PDFView;
import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.AppConfig;
import com.obtavex.flower.data.ClipBoardService;
import com.obtavex.flower.data.module.DownloadUtils;
import com.obtavex.flower.data.module.FileUtils;
import com.obtavex.flower.data.module.PdfViewFileMode;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

// PDF View Activity
public class PdfViewActivity extends Activity {
    private WebViewNavigationBarActivity webViewNavigationBarActivity;
    private PDFView pdfViewer;
    private ProgressBar loadingProgressBar;

    private ClipBoardService clipBoardService;
    private MainActivity main;
    private Context mContext;
    private String url;
    private String fileName;
    private String tempFileName;
    private String tempPath;
    private String downloadPath;
    private PdfViewFileMode mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        clipBoardService = MainActivity.clipBoard;
        main = (MainActivity) clipBoardService.getActivity();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        mContext = this;
        // The folder path ends with a slash so a file name can be appended directly; mkdirs also
        // creates any missing parent folders.
        downloadPath = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/FLOWER/";
        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Also ends with a slash; tempPath + tempFileName is the one cache path used by both the
        // loader and the copy step.
        tempPath = getCacheDir().getAbsolutePath() + "/";
        // get init data from intent
        url = getIntent().getStringExtra("url").trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            mode = PdfViewFileMode.URL;
        } else {
            mode = PdfViewFileMode.FILE;
        }

        ImageView nav_right = findViewById(R.id.nav_right);
        // Clears the right button so it shows nothing, and only URL mode gives it the download
        // icon.
        nav_right.setBackgroundResource(0);
        initView();

        // Looked up before either branch below, because loadPDF and the download callback both
        // draw into this view.
        pdfViewer = findViewById(R.id.pdfView);
        if (mode == PdfViewFileMode.URL) {
            nav_right.setBackgroundResource(R.drawable.btn_download_white_96pt);
            downPdfFile();
        } else {
            loadPDF(url);
        }
    }


    /**
     * Each call adds a new indeterminate spinner, centered over the activity's content root.
     */
    private void createProgressBar() {
        mContext = this;
        FrameLayout rootContainer = findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadingProgressBar = new ProgressBar(mContext);
        loadingProgressBar.setLayoutParams(params);
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_progress));
        rootContainer.addView(loadingProgressBar);
    }


    public void downPdfFile() {
        // True when the URL begins with AppConfig.DOMAIN; the flag is passed through to
        // DownloadUtils unchanged.
        Boolean isDomainRequest = url.startsWith(AppConfig.DOMAIN);

        createProgressBar();
        // The name is 14 digits plus ".pdf", so two downloads started in the same second get the
        // same name.
        String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        tempFileName = timeStamp + ".pdf";
        // timeout is a static field, so this value of 30000 stays set for every later
        // DownloadUtils download.
        DownloadUtils.timeout = 30000;
        DownloadUtils.get().download(url, tempPath, tempFileName, isDomainRequest, new DownloadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // runOnUiThread is used because hiding the spinner and loading the PDF touch
                // views, which must happen on the UI thread.
                PdfViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressBar.setVisibility(View.GONE);
                        loadPDF(tempPath + tempFileName);
                    }
                });
            }

            @Override
            public void onDownloading(double progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                PdfViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen the user has left shows no dialog.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        loadingProgressBar.setVisibility(View.GONE);
                        // Pressing OK on this dialog calls finish, so a failed download closes the
                        // viewer.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("Download Failed")
                                .setIcon(R.mipmap.ic_launcher)
                                .setMessage(e.getMessage())
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });
                        Dialog dialog = builder.create();
                        dialog.show();
                    }
                });
            }
        });
    }

    /**
     * Does nothing when the path does not exist. Otherwise it opens the PDF at page 0 with swiping
     * enabled.
     */
    private void loadPDF(String path) {
        File file = new File(path);
        if (file.exists()) {
            pdfViewer.fromFile(file)
                    .enableSwipe(true)
                    .defaultPage(0)
                    .load();
        }
    }


    public void initView() {
        webViewNavigationBarActivity = super.findViewById(R.id.navi_main);
        webViewNavigationBarActivity.setTitle("PDF Viewer");
        webViewNavigationBarActivity.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Works only in URL mode and only once the cached file exists. The copy keeps the
                // timestamp name, and the toast shows only when copyFile reports success.
                if (mode == PdfViewFileMode.URL) {
                    File f = new File(tempPath + tempFileName);
                    if (f.exists()) {
                        boolean copyResult = FileUtils.copyFile(tempPath + tempFileName, downloadPath + tempFileName);
                        if (copyResult) {
                            Toast toast = Toast.makeText(mContext, "The download is complete:\n/Download/FLOWER/\n" + tempFileName , Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the PDFView reference before the framework tears the activity down.
        if (pdfViewer != null) {
            pdfViewer = null;
        }
        super.onDestroy();
    }
}
