/*
 * Displays a titled web page inside the app: onCreate reads the title and page address from the
 * starting Intent's extras, wires the back button to the normal back action and loads the page
 * into a WebView. The whole setup runs in one try block, so a failure part way is printed and
 * leaves the screen as far as it got.
 */
package com.velvoro.life.selfielife.login.termsConditionView;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvoro.life.selfielife.R;
import com.velvoro.life.selfielife.configuration.Constants;

// Shows the terms of use / privacy policy page: extras "About" = title, "WebviewUrl" = page URL
public class AboutActivity extends AppCompatActivity {

    private static final String TAG = AboutActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getResources().getString(R.string.onCreateIn));
        try {
            setContentView(R.layout.activity_about);
            TextView titleTextView = (TextView) findViewById(R.id.tv_About_title);
            titleTextView.setText(getIntent().getStringExtra("About"));

            ImageButton backImageButton = (ImageButton) findViewById(R.id.ibtn_About_back);
            backImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            WebView webView = (WebView) findViewById(R.id.wv_About);
            // links inside the page stay in this screen
            webView.setWebViewClient(new WebViewClient());
            // The address extra is read with the Constants.AboutURL key, the same key
            // ProfileOptionFragment.openAbout uses when sending it.
            webView.loadUrl(getIntent().getStringExtra(Constants.AboutURL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
