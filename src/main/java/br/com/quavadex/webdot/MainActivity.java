/*
 * Home menu that sizes four icon buttons from the physical screen height and routes their clicks
 * to the recorder, history, settings and FAQ screens. On every resume it sends the user to
 * LoginActivity while "firstrun" is unset in the shared "myPrefs" store. When the "sending" flag
 * is set and a network is up, it also queues a multipart upload of every file in the app's
 * external files directory to the stored detect URL. The user id and server URL are read only in
 * onCreate.
 */
package br.com.quavadex.webdot;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

public class MainActivity extends Activity implements View.OnClickListener {

    FancyButton openRecorderBtn;
    FancyButton openSettingsBtn;
    FancyButton openHistoryBtn;
    FancyButton openFAQBtn;
    String iduser;
    String server;

    SharedPreferences prefs = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //reads config variables
        prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        //verifies the SET_ALARM permission; if missing, requests it on newer Android versions
        if(ContextCompat.checkSelfPermission(this,"com.android.alarm.permission.SET_ALARM") != PackageManager.PERMISSION_GRANTED){
            Log.d("Perm check:SET_ALARM","Permission Denied");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O){
                requestPermissions(new String[]{"com.android.alarm.permission.SET_ALARM"},1);
            }
        }
        else {
            Log.d("Perm check:SET_ALARM","Permission Exists");
        }
        setContentView(R.layout.activity_main);
        // "none" is the fallback when login has not stored a value; these two fields are sent with
        // every upload in onResume.
        iduser = prefs.getString("iduser","none");
        server = prefs.getString("server","none");
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Screen height in inches; scale grows with its cube. Example: 1920 px at 400 dpi is 4.8
        // in, 4.8³ = 110.6, /10 gives scale 11, so radius = 7·ln(12)+40 ≈ 57, padding 7, iconsize
        // 23, textsize 11 + 30/11 = 13.
        double heightInches = (metrics.heightPixels*(1/metrics.ydpi));
        int scale = (int)(Math.pow(heightInches,3)/10);
        double radius = 7*Math.log1p(scale) + 40;
        // Only the first and last entries of the corner array get the radius; the other two stay
        // square.
        int[] corners = new int[]{(int) radius, 0, 0, (int) radius};
        int padding = scale*2/3;
        int iconsize = scale+12;
        // Math.max keeps the divisor at least 1, so a screen under about 2.15 in (scale 0) gets
        // textsize 30 instead of a division by zero.
        int textsize = scale+(30/Math.max(scale, 1));
        //r.layout.activity_main menu buttons
        openRecorderBtn = findViewById(R.id.open_recorder_activity);
        openSettingsBtn = findViewById(R.id.open_settings);
        openHistoryBtn = findViewById(R.id.open_history);
        openFAQBtn = findViewById(R.id.open_faq);

        //formating FancyButtons elements
        openRecorderBtn.setFontIconSize(iconsize);
        openRecorderBtn.setTextSize(textsize);
        openRecorderBtn.setRadius(corners);
        openRecorderBtn.setBorderWidth(3);
        openRecorderBtn.setPadding(padding,0,padding,0);

        openHistoryBtn.setFontIconSize(iconsize);
        openHistoryBtn.setTextSize(textsize);
        openHistoryBtn.setRadius(corners);
        openHistoryBtn.setBorderWidth(3);
        openHistoryBtn.setPadding(padding,0,padding,0);

        openSettingsBtn.setFontIconSize(iconsize);
        // Settings and FAQ get one large radius and keep the text size and padding from the
        // layout.
        openSettingsBtn.setRadius(iconsize*10);
        openSettingsBtn.setBorderWidth(3);

        openFAQBtn.setFontIconSize(iconsize);
        openFAQBtn.setRadius(iconsize*10);
        openFAQBtn.setBorderWidth(3);

        //setting onclicklistener to each button
        openRecorderBtn.setOnClickListener(this);
        openSettingsBtn.setOnClickListener(this);
        openHistoryBtn.setOnClickListener(this);
        openFAQBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //check if user is already logged in
        if(prefs.getBoolean("firstrun", true)){
            Intent login_activity = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(login_activity);
            finish();
        }
        //if the app has someting to send automatically start the upload
        if(prefs.getBoolean("sending",false) && isConnected(getApplicationContext())) {
            String path = getExternalFilesDir(null).toString();
            List<String> videos = getAllFiles(true);
            for (int a = 0; a < videos.size(); a++) {
                try {
                    // Each name is split on "_": the first six parts form the datetime, and more
                    // than seven parts mark the video as joined. For example, y_m_d_h_i_s_tag.mp4
                    // gives "y-m-d h:i:s" and joined "false". A name with fewer than six parts
                    // throws, the catch shows a toast, and the loop moves on to the next file.
                    String[] nameParts = videos.get(a).split("_");
                    String final_name = path + "/" + videos.get(a);
                    // A fresh id for each file lets the upload service and its notification track
                    // each upload separately.
                    final String uploadId = UUID.randomUUID().toString();
                    String joined;
                    if(nameParts.length>7){joined="true";}else{joined="false";}
                    String videodate = nameParts[0]+"-"+nameParts[1]+"-"+nameParts[2]+" "+nameParts[3]+":"+nameParts[4]+":"+nameParts[5];
                    // Files are deleted only after a successful upload and retried once, so a file
                    // that fails stays in the directory for a later resume.
                    new MultipartUploadRequest(getApplicationContext(), uploadId, server)
                            .addFileToUpload(final_name, "video")
                            .addParameter("iduser", iduser)
                            .addParameter("datetime" ,videodate)
                            .addParameter("downloadblock" ,"false")
                            .addParameter("joined", joined)
                            .setNotificationConfig(getNotificationConfig(uploadId, R.string.app_name))
                            .setAutoDeleteFilesAfterSuccessfulUpload(true)
                            .setMaxRetries(1)
                            .startUpload();
                } catch (
                        Exception e) {
                    Toast.makeText(getApplicationContext(), "Erro, videos não enviados", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void openRecorderActivity(View view) {
        Intent recordeIntent = new Intent(this, RecorderActivity.class);
        startActivity(recordeIntent);
    }
    public void openHistoryActivity(View view) {
        //checks if user has internet connection
        if (isConnected(getApplicationContext())) {
            Intent recordeIntent = new Intent(this, HistoryActivity.class);
            startActivity(recordeIntent);
        }else{
            Toast.makeText(getApplicationContext(), getString(R.string.not_internet), Toast.LENGTH_LONG).show();
        }
    }
    public void openSettings(View view) {
        Intent recordeIntent = new Intent(this, SettingsActivity.class);
        startActivity(recordeIntent);
    }
    public void openFAQActivity(View view) {
        Intent recordeIntent = new Intent(this, MainFAQActivity.class);
        startActivity(recordeIntent);
    }

    @Override
    public void onClick(View view) {
        // Clicks are matched by view identity against the four stored buttons; any other view does
        // nothing.
        if(view==openSettingsBtn){
            openSettings(view);
        }
        if(view==openRecorderBtn){
            openRecorderActivity(view);
        }
        if(view==openHistoryBtn){
            openHistoryActivity(view);
        }
        if(view==openFAQBtn){
            openFAQActivity(view);
        }
    }
    /**
     * Returns bare file names, not paths, of everything in the external files directory, so
     * callers must add the directory prefix. A null from listFiles shows a message only when
     * showError is set. A null external directory throws inside the try and shows a different
     * message. In both cases an empty list is returned.
     */
    public List<String> getAllFiles(boolean showError){
        List<String> files = new ArrayList<String>();
        try {
            File[] file = getExternalFilesDir(null).listFiles();
            if(file!=null) {
                for (int a = 0; a <file.length; a++) {
                    String video = file[a].getName();
                    files.add(video);

                }
            }else if(showError){
                Toast.makeText(this, "Não há videos a serem enviados", Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Diretorio não encontrado", Toast.LENGTH_SHORT).show();
        }
        return files;
    }

    protected UploadNotificationConfig getNotificationConfig(String uploadId, int title) {
        UploadNotificationConfig config = new UploadNotificationConfig();

        Intent clickIntent = new Intent(this, MainActivity.class);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every upload notification share one
        // PendingIntent, and tapping any of them reopens MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        config.setTitleForAllStatuses(getString(title))
                .setRingToneEnabled(true)
                .setClickIntentForAllStatuses(pendingIntent)
                .setClearOnActionForAllStatuses(true);

        config.getProgress().message = getString(R.string.uploading);
        config.getProgress().iconColorResourceID = Color.BLUE;

        // The [[ELAPSED_TIME]] token is appended so the upload library can fill in the upload
        // duration.
        config.getCompleted().message = getString(R.string.upload_success)+"[[ELAPSED_TIME]]";
        config.getCompleted().iconColorResourceID = Color.GREEN;

        config.getError().message = getString(R.string.upload_error);
        config.getError().iconColorResourceID = Color.RED;

        config.getCancelled().message = getString(R.string.upload_cancelled);
        config.getCancelled().iconColorResourceID = Color.YELLOW;

        return config;
    }
    public static boolean isConnected(Context context) {
        // Returns false when the connectivity service or an active network is missing; it checks
        // only for a connection, not whether the server can be reached.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager != null ? connManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }
}
