/*
 * Shows the "text" intent extra under a navigation bar titled with the "title" extra. The back
 * button closes the screen. The right button has its background cleared and its click does
 * nothing. Both extras are read before initView runs, because initView sets the bar title from the
 * title field.
 */
package com.obtavex.flower.ui.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavex.flower.MainActivity;
import com.obtavex.flower.R;
import com.obtavex.flower.data.ClipBoardService;
import com.obtavex.flower.data.module.WebViewNavigationBarActivity;

// Text View Activity
public class TextViewActivity extends Activity {

    private WebViewNavigationBarActivity webViewNavigationBarActivity;
    private String title;
    private String text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textview);
        ClipBoardService clipBoardService = MainActivity.clipBoard;
        MainActivity main = (MainActivity) clipBoardService.getActivity();

        ImageView nav_right = findViewById(R.id.nav_right);
        // Clears the right button so no icon appears; its click handler is empty.
        nav_right.setBackgroundResource(0);

        // get init data from intent
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        text = intent.getStringExtra("text");

        // Must come after the extras are read, since setTitle uses the title field.
        initView();
        TextView txt = findViewById(R.id.textView);
        // Long text is cut with an ellipsis at the end only when the layout limits the number of
        // lines.
        txt.setEllipsize(TextUtils.TruncateAt.END);
        txt.setText(text);
    }


    public void initView() {
        webViewNavigationBarActivity = super.findViewById(R.id.navi_main);
        webViewNavigationBarActivity.setTitle(title);
        webViewNavigationBarActivity.setClickCallback(new WebViewNavigationBarActivity.ClickCallback() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
