/*
 * Shows the error text from the "ERROR" intent extra, which the app-wide uncaught-exception
 * handler fills, on a plain screen.
 */
package br.com.quavadex.webdot;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ErrorActivity extends Activity {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error);
        final TextView errorText = findViewById(R.id.textView);
        errorText.setText(getIntent().getStringExtra("ERROR"));
    }
}
