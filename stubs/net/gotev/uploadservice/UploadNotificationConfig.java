/* Stand-in for the upload library's notification settings (not served); plays no ring tone. */
package net.gotev.uploadservice;

import android.app.PendingIntent;

public class UploadNotificationConfig {
    public static class Status {
        /**
         * Starts null here, so a status whose message the app never sets breaks its notification;
         * the library gives each status a default text.
         */
        public String message;
        public int iconColorResourceID;
    }

    String title;
    PendingIntent clickIntent;
    boolean clearOnAction;
    private final Status progress = new Status(), completed = new Status(), error = new Status(), cancelled = new Status();

    public UploadNotificationConfig setTitleForAllStatuses(String title) {
        this.title = title;
        return this;
    }

    public UploadNotificationConfig setRingToneEnabled(boolean enabled) {
        return this;
    }

    public UploadNotificationConfig setClickIntentForAllStatuses(PendingIntent intent) {
        clickIntent = intent;
        return this;
    }

    public UploadNotificationConfig setClearOnActionForAllStatuses(boolean clear) {
        clearOnAction = clear;
        return this;
    }

    public Status getProgress() {
        return progress;
    }

    public Status getCompleted() {
        return completed;
    }

    public Status getError() {
        return error;
    }

    public Status getCancelled() {
        return cancelled;
    }
}
