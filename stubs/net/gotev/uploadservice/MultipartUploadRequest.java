/* Stand-in for the upload library's request (not served): an OkHttp multipart POST, retried, with notifications. */
package net.gotev.uploadservice;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MultipartUploadRequest {
    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private File file;
    private UploadNotificationConfig notificationConfig;
    private boolean autoDeleteFiles;
    private int maxRetries;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context;
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) {
        file = new File(path);
        // No content type is given here; the library guesses it from the file's extension.
        body.addFormDataPart(parameterName, file.getName(), RequestBody.create(null, file));
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        body.addFormDataPart(name, value);
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        notificationConfig = config;
        return this;
    }

    public MultipartUploadRequest setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDelete) {
        autoDeleteFiles = autoDelete;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int retries) {
        maxRetries = retries;
        return this;
    }

    public String startUpload() {
        // A plain thread runs the upload here; the library hands each request to its
        // UploadService.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // Shown once, with no progress bar or upload rate, unlike the library's progress
                // notification, which updates while sending.
                showNotification(notificationConfig.getProgress(), start);
                // Each retry follows at once here; the library waits between retries, longer each
                // time.
                for (int attempt = 0; attempt <= maxRetries; attempt++) {
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(serverUrl).post(body.build()).build()).execute()) {
                        if (response.isSuccessful()) {
                            if (autoDeleteFiles) {
                                file.delete();
                            }
                            showNotification(notificationConfig.getCompleted(), start);
                            return;
                        }
                    } catch (IOException e) {
                        //tried again
                    }
                }
                showNotification(notificationConfig.getError(), start);
            }
        }).start();
        return uploadId;
    }

    private void showNotification(UploadNotificationConfig.Status status, long start) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, UploadService.NAMESPACE)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setColor(status.iconColorResourceID)
                .setContentTitle(notificationConfig.title)
                .setContentText(status.message.replace("[[ELAPSED_TIME]]", (System.currentTimeMillis() - start) / 1000 + " s"))
                .setContentIntent(notificationConfig.clickIntent)
                .setAutoCancel(notificationConfig.clearOnAction);
        manager.notify(uploadId.hashCode(), builder.build());
    }
}
