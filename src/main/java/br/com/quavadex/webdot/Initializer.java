package br.com.quavadex.webdot;

import android.app.Application;

import net.gotev.uploadservice.UploadService;

/**
 * This class initializes all needed libraries
 */
public class Initializer extends Application {

    @Override
    public void onCreate() {
        super.onCreate();


        //Initializing the namespace string of the upload service; the second assignment is the one that takes effect.
        String NAMESPACE = "br.com.quavadex.webdot";

        UploadService.NAMESPACE = NAMESPACE;
        UploadService.NAMESPACE = "com.example.br.com.vdot.webdot";
    }
}
