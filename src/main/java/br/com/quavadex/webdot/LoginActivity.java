/*
 * Login screen that sends the typed CPF and six-character token as a form POST to the admission
 * endpoint of the configured host. A JSON reply with success true stores the user id, the phone
 * number, and the detect and history URLs built from the host in the shared "myPrefs" store. It
 * then clears "firstrun" and opens MainActivity; any other outcome only reveals the toast view.
 * validateUser must run before the request is built, because the request body is read from the cpf
 * and token fields.
 */
package br.com.quavadex.webdot;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends Activity {
    Button enter_btn;
    TextView toast;
    /**
     * Request code for the combined permission request; here it is only passed to
     * requestPermissions.
     */
    int ASK_MULTIPLE_PERMISSION_REQUEST_CODE = 101;
    String token;
    String cpf;
    EditText cpf_login;
    EditText token_login;
    SharedPreferences prefs = null;
    /**
     * Static, so one Volley queue is shared by every instance of this activity. apiRequest creates
     * it lazily with the application context, so it does not hold on to an activity.
     */
    static RequestQueue queue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        enter_btn = findViewById(R.id.btn_login);
        cpf_login = findViewById(R.id.cpf);
        token_login = findViewById(R.id.token);
        toast = findViewById(R.id.toast);
        edit_textConfigure();
        askPermissions();
        enter_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                validateUser();
            }
        });



    }
    public void askPermissions(){
        // Asks for camera, microphone and storage in one request each time the screen is created.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},ASK_MULTIPLE_PERMISSION_REQUEST_CODE);
    }

    public void validateUser(){
        // Copies the fields before sending, because getParams below reads cpf and token when
        // Volley builds the body.
        cpf = cpf_login.getText().toString();
        token = token_login.getText().toString();
        apiRequest();
    }

    public void apiRequest(){


        if (queue == null) queue = Volley.newRequestQueue(getApplicationContext());
        // The host can be overridden in preferences, otherwise the built-in default is used; the
        // admission path is appended here, and the detect and history paths on success.
        final String host = prefs.getString("host", "http://203.0.113.18:8000");
        String url = host + "/face_detection/admission/";

// Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // These defaults hold if parsing fails: success stays false, so a
                        // malformed reply is handled like a rejected login.
                        String telephone = "111";
                        boolean success = false;
                        //atempt to parse JSON response logging an error on failure
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // A missing key gives "000" rather than the initial value.
                            telephone = responseObject.optString("telephone","000");
                            success = responseObject.optBoolean("success",false);

                        } catch (Throwable tx) {
                            Log.e("My App", "Could not parse malformed JSON: \"" + response + "\"");
                        }
                        //if authenticated, allow access to the app
                        if(success){
                            // Each value is committed separately and synchronously; "firstrun" set
                            // to false is what stops MainActivity.onResume from sending the user
                            // back here.
                            prefs.edit().putString("health_care_number", telephone).commit();
                            prefs.edit().putString("iduser", cpf).commit();
                            prefs.edit().putString("server", host + "/face_detection/detect/").commit();
                            prefs.edit().putString("history", host + "/face_detection/history/").commit();
                            prefs.edit().putBoolean("firstrun", false).commit();
                            prefs.edit().putBoolean("validated", true).commit();
                            //redirect to main Activity
                            Intent main = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(main);
                        } else {
                            toast.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP error statuses show the same message as a rejected
                // login.
                Log.d("login_error", error.toString());
                toast.setVisibility(View.VISIBLE);
            }
        }){
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<>();
                params.put("iduser", cpf);
                params.put("token", token);
                return params;
            }
        };

        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    public void edit_textConfigure(){

        InputFilter[] filters = new InputFilter[1];
        // Caps the token at six characters, matching the length check in onTextChanged.
        filters[0] = new InputFilter.LengthFilter(6);
        token_login.setFilters(filters);
        //hides keyboard after entering the code
        token_login.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {
                // Closes the keyboard when the sixth character is typed; the length filter
                // prevents longer input.
                if(c.length()==6){
                    InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(token_login.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

}
