/*
 * End-to-end tests that drive the app through AppStart against the local FaceDetectionServer and
 * check the text printed for each screen. JUnit builds a new instance for each test, so each one
 * gets a new AppStart, whose constructor launches the app again, and reads back the same "myPrefs"
 * file the app writes. Steps are the space-separated strings AppStart.step takes, and LOG_IN signs
 * in the user listed with CPF 12345678909 and token A1B2C3.
 */
package br.com.quavadex.webdot;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.inputmethod.InputMethodManager;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String LOG_IN = "cpf=12345678909 token=A1B2C3 btn_login";
    private final AppStart device = new AppStart();
    private final SharedPreferences prefs = device.app.getSharedPreferences("myPrefs", 0);

    public AppTest() throws Exception {
    }

    private String steps(String steps) throws Exception {
        return device.step(steps).screen();
    }

    @Test
    public void theFirstRunOpensLoginThatTakesSixKeys() throws Exception {
        assertTrue(device.screen().startsWith("== LoginActivity"));
        // The upload notifications use this namespace as their channel id.
        assertEquals("com.example.br.com.vdot.webdot", UploadService.NAMESPACE);
        InputMethodManager keyboard = device.app.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(device.top().findViewById(R.id.token), 0);
        // With the server stopped the login request fails, which gives the failure toast; the
        // seven-key token must also be cut to six and the keyboard hidden.
        device.server.stop();
        assertTrue(steps("token=A1B2C34 btn_login").endsWith("token: A1B2C3\n  btn_login: Entrar\n  toast: Falha ao entrar."));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void onlyAListedUserLogsIn() throws Exception {
        // A wrong token keeps the app on login and saves no user id; the right one opens
        // MainActivity and saves the telephone listed for that user.
        assertTrue(steps(LOG_IN.replace("A1B2C3", "000000")).startsWith("== LoginActivity"));
        assertFalse(prefs.contains("iduser"));
        assertTrue(steps(LOG_IN).startsWith("== MainActivity"));
        assertEquals("11987654321", prefs.getString("health_care_number", null));
    }

    @Test
    @Config(qualifiers = "land")
    public void theMenuOpensEachScreenAndEachDoesItsJob() throws Exception {
        steps(LOG_IN + " open_recorder_activity btn_record");
        // The shadow recorder keeps the path given to setOutputFile; the pattern is the folder,
        // six date fields and the CPF.
        String video = shadowOf(((RecorderActivity) device.top()).recorder).getOutputPath();
        assertTrue(video.matches(device.app.getExternalFilesDir(null) + "/\\d{4}(_\\d\\d){5}_12345678909\\.mp4"));
        // The second tap stops the recorder and finishes the screen, uncovering MainActivity.
        assertTrue(steps("btn_record").startsWith("== MainActivity"));
        assertTrue(steps("open_history").endsWith("página " + device.server.host() + "/face_detection/history/?iduser=12345678909"));
        assertTrue(steps("back open_settings").startsWith("== SettingsActivity"));
        assertTrue(steps("back open_faq").endsWith("Dúvidas"));
        assertTrue(steps("video_faq").endsWith("/" + R.raw.faq + ", tocando"));
        assertTrue(steps("back questions_faq").endsWith("faq: página file:///android_asset/faq.html"));
        // Back leaves the FAQ page; the home item on the screen under it must lead to
        // MainActivity.
        shadowOf(device.step("back").top()).clickMenuItem(android.R.id.home);
        assertTrue(steps("").startsWith("== MainActivity"));
        // With no active network, opening the history must stay on MainActivity and show the
        // not_internet toast instead.
        shadowOf(device.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(steps("open_history").startsWith("== MainActivity"));
        assertEquals(device.app.getString(R.string.not_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMenuSendsTheVideosOnceSendingIsOn() throws Exception {
        File folder = device.app.getExternalFilesDir(null);
        // Named as the recorder names files; the second carries an extra _2 before .mp4, which is
        // sent as joined true.
        assertTrue(new File(folder, "2024_05_01_10_20_30_12345678909.mp4").createNewFile());
        assertTrue(new File(folder, "2024_05_01_11_00_05_12345678909_2.mp4").createNewFile());
        assertTrue(steps(LOG_IN).endsWith("open_faq: Dúvidas"));
        // Turning sending on and going back sends both files; each finished upload posts one
        // notification, at 0 s since the local server answers at once.
        assertTrue(steps("open_settings sending back").endsWith("Dúvidas\n  notificação: Vídeo enviado em 0 s\n  notificação: Vídeo enviado em 0 s"));
        // Files are deleted after a successful upload, so the folder ends empty.
        assertEquals(0, folder.list().length);
        assertEquals(2, device.server.uploads.size());
        for (Map<String, String> upload : device.server.uploads) {
            // The date in the file name arrives reformatted, 2024_05_01_10_20_30 becoming
            // 2024-05-01 10:20:30, and downloadblock is always false.
            String fields = upload.get("datetime") + " " + upload.get("joined") + " " + upload.get("iduser") + " " + upload.get("downloadblock");
            assertTrue(fields.matches("2024-05-01 (10:20:30 false|11:00:05 true) 12345678909 false"));
        }
    }

    @Test
    public void anUncaughtErrorOpensErrorActivityWithItsText() throws Exception {
        // Calls the default handler as an uncaught crash on this thread would; ErrorActivity must
        // then show the exception's toString.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("falha"));
        assertEquals("== ErrorActivity\n  textView: java.lang.IllegalStateException: falha", steps(""));
    }
}
