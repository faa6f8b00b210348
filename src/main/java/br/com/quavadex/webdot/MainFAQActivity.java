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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Dúvidas");
        setContentView(R.layout.activity_faq_main);

        video_faq_btn = findViewById(R.id.video_faq);
        questions_faq_btn = findViewById(R.id.questions_faq);

        DisplayMetrics someMetric = this.getResources().getDisplayMetrics();
        double diagonalInches = (someMetric.heightPixels*(1/someMetric.ydpi));
        double diagonalInches3 = Math.pow(diagonalInches,3);
        int relato = (int)(diagonalInches3/10);
        double log = (7*(double)Math.log1p(relato));
        log += 40;
        int[] corners = new int[]{(int) log, 0, 0, (int) log};
        int padding = relato*2/3;
        int iconsize = relato+12;
        int textsize = relato+(30/Math.max(relato, 1));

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
        finish();
        return true;
    }

}
