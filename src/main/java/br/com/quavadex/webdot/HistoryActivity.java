/*
 * Shows the upload history in a web view: the page address is the saved "history" preference with
 * the saved user id appended as the iduser query parameter.
 */
package br.com.quavadex.webdot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

public class HistoryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        SharedPreferences prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        WebView history_view = findViewById(R.id.history);
        // With neither key saved, the address becomes "none?iduser=none".
        history_view.loadUrl(prefs.getString("history", "none") + "?iduser=" + prefs.getString("iduser", "none"));
    }
}
