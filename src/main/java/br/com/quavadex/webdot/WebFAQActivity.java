/*
 * Shows a screen whose WebView, found in the inflated layout, displays the FAQ page bundled with
 * the app.
 */
package br.com.quavadex.webdot;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebFAQActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_faq);
        WebView faq_view = findViewById(R.id.faq);
        faq_view.loadUrl("file:///android_asset/faq.html");
    }
}
