/*
 * FAQ menu with two buttons that open the video FAQ and the web FAQ screens. The buttons are sized
 * from the physical screen height in the same way as in the main menu, and the action bar's up
 * arrow closes the screen.
 */
package br.com.quavadex.webdot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;

import mehdi.sakout.fancybuttons.FancyButton;

public final class MainFAQActivity extends AppCompatActivity{
    FancyButton video_faq_btn;
    FancyButton questions_faq_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes this
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Dúvidas");
        setContentView(R.layout.activity_faq_main);

        video_faq_btn = findViewById(R.id.video_faq);
        questions_faq_btn = findViewById(R.id.questions_faq);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        double heightInches = (metrics.heightPixels*(1/metrics.ydpi));
        // Same sizing as MainActivity: 1920 px at 400 dpi gives scale 11, padding 7, icon size 23
        // and text size 13; Math.max avoids dividing by zero when scale is 0.
        int scale = (int)(Math.pow(heightInches,3)/10);
        double radius = 7*Math.log1p(scale) + 40;
        int[] corners = new int[]{(int) radius, 0, 0, (int) radius};
        int padding = scale*2/3;
        int iconsize = scale+12;
        int textsize = scale+(30/Math.max(scale, 1));

        //formating FancyButtons elements
        video_faq_btn.setFontIconSize(iconsize);
        video_faq_btn.setTextSize(textsize);
        video_faq_btn.setRadius(corners);
        video_faq_btn.setBorderWidth(3);
        video_faq_btn.setPadding(padding,0,padding,0);

        questions_faq_btn.setFontIconSize(iconsize);
        questions_faq_btn.setTextSize(textsize);
        questions_faq_btn.setRadius(corners);
        questions_faq_btn.setBorderWidth(3);
        questions_faq_btn.setPadding(padding,0,padding,0);

        video_faq_btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                Intent faq_activity = new Intent(MainFAQActivity.this, VideoFAQActivity.class);
                startActivity(faq_activity);
            }
        });

        questions_faq_btn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                Intent faq_activity = new Intent(MainFAQActivity.this, WebFAQActivity.class);
                startActivity(faq_activity);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only home, closes the screen and is reported as handled.
        finish();
        return true;
    }

}
