/* Stand-in for the upload library's service (not served): its namespace names the notification channel. */
package net.gotev.uploadservice;

public class UploadService {
    public static String NAMESPACE;
}
