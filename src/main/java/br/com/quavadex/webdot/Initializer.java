/*
 * Application startup hook that sets the upload library's namespace and installs a process-wide
 * handler for uncaught exceptions.
 */
package br.com.quavadex.webdot;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import net.gotev.uploadservice.UploadService;

/**
 * This class initializes all needed libraries
 */
public class Initializer extends Application {

    @Override
    public void onCreate() {
        super.onCreate();


        //Initializing the namespace string of the upload service; the second assignment is the one that takes effect.
        UploadService.NAMESPACE = "br.com.quavadex.webdot";
        UploadService.NAMESPACE = "com.example.br.com.vdot.webdot";

        //an uncaught error opens ErrorActivity with its text, then ends the process
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the Application
                // context, not from an activity. Only error.toString() is passed, so the stack
                // trace is not shown.
                startActivity(new Intent(Initializer.this, ErrorActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ERROR", error.toString()));
                // Ends the process instead of returning to the crashed thread.
                Process.killProcess(Process.myPid());
            }
        });
    }
}
