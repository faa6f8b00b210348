/*
 * Lets the user turn the "sending" preference on and off with a switch that starts from its saved
 * value, false when it was never set, and writes each change straight back.
 */
package br.com.quavadex.webdot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

public class SettingsActivity extends Activity {
    Switch sending_switch;
    SharedPreferences prefs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        sending_switch = findViewById(R.id.sending);
        // Set before the listener is attached, so loading the saved value does not write it back.
        sending_switch.setChecked(prefs.getBoolean("sending", false));
        sending_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // commit writes synchronously, so the value is stored before the callback returns.
                prefs.edit().putBoolean("sending", checked).commit();
            }
        });
    }
}
