/*
 * Drives the app under Robolectric as a device would: it saves the local FaceDetectionServer's
 * address, launches the launcher activity and keeps its own back stack of activity controllers.
 * step turns a string of taps, typed text and back presses into view calls, then runs the main
 * looper so that started activities get built and finished ones destroyed. screen renders the top
 * activity's visible views and all notifications as text. run reads step lines from standard input
 * and prints each resulting screen until input ends or no screen is left.
 */
package br.com.quavadex.webdot;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedList;

import server.FaceDetectionServer;

import static org.robolectric.Shadows.shadowOf;

/** The start: the app under Robolectric, from the manifest, with the stub server as `host`. The tests take its steps. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers in stack order with the top at the head, where push and peek work.
     */
    final LinkedList<ActivityController<Activity>> screens = new LinkedList<>();
    final FaceDetectionServer server = new FaceDetectionServer();

    public AppStart() throws Exception {
        // Saved before the launch so it is already stored when the first activity is created.
        app.getSharedPreferences("myPrefs", 0).edit().putString("host", server.host()).commit();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // An empty step does nothing to the views and only runs the loop that builds the launched
        // activity.
        step("");
    }

    /**
     * Null once every screen has finished, which run and screen treat as the app being closed.
     */
    public Activity top() {
        return screens.isEmpty() ? null : screens.peek().get();
    }

    /** Takes steps, a space between two: `ID` taps that view, `ID=TEXT` types TEXT into it key by key, `back` presses back. */
    @SuppressWarnings("unchecked")
    public AppStart step(String steps) throws Exception {
        for (String line : steps.split(" ")) {
            String[] step = line.split("=", 2);
            // Views are found by resource name, so "btn_login" finds R.id.btn_login; an empty line
            // skips the lookup, which would fail when no screen is open.
            View view = line.isEmpty() ? null : top().findViewById(app.getResources().getIdentifier(step[0], "id", app.getPackageName()));
            if (line.equals("back")) {
                top().onBackPressed();
            } else if (step.length > 1) {
                ((TextView) view).setText("");
                // Appending one character at a time, rather than setting the whole text, lets the
                // field's filters and watchers see each key as typing would; the login test's
                // seventh token key is dropped this way.
                for (char key : step[1].toCharArray()) {
                    ((TextView) view).append(String.valueOf(key));
                }
            } else if (view != null) {
                view.performClick();
            }
            //opens the screens that the step started and closes the ones that it finished
            for (int i = 0; i < 10; i++, Thread.sleep(50)) {
                // Runs every task queued on the main looper, which is where activity starts are
                // recorded.
                shadowOf(Looper.getMainLooper()).idle();
                // Drains every start made this round, in order, so a step that opens two screens
                // stacks both.
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null) { //not the system's permission request
                        if (top() != null) {
                            // The covered screen is paused and stopped, as on a device, before the
                            // new one is created, started and resumed by setup.
                            screens.peek().pause().stop();
                        }
                        // The class is loaded by the intent's component name and built with that
                        // intent, so its extras reach the new activity.
                        screens.push(Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup());
                    }
                }
                // Remembered to tell whether removing finished screens exposed a different one.
                Activity top = top();
                // The && runs the teardown only for finishing screens; destroy returns its
                // controller, never null, so the test is just isFinishing.
                screens.removeIf(screen -> screen.get().isFinishing() && screen.pause().stop().destroy() != null);
                // A screen uncovered by the removal is restarted and resumed, as after back on a
                // device; with no screen left nothing is resumed.
                if (top != top() && top() != null) {
                    screens.peek().restart().resume();
                }
            }
        }
        return this;
    }

    /** The activity on top, its views that show something, and the notifications. */
    public String screen() {
        // The notification lines follow the views and are listed even when the app is closed, each
        // shown by its EXTRA_TEXT.
        String screen = top() == null ? "== app fechado" : "== " + top().getClass().getSimpleName() + screen(top().getWindow().getDecorView());
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            screen += "\n  notificação: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        }
        return screen;
    }

    private static String screen(View view) {
        // Views with a positive id are labelled by their resource name, e.g. "btn_login: "; others
        // get only the line break.
        String name = "\n  " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "");
        // A view that is not visible drops its whole subtree, since its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof WebView) {
            return name + "página " + shadowOf((WebView) view).getLastLoadedUrl();
        } else if (view instanceof VideoView) {
            return name + "vídeo " + shadowOf((VideoView) view).getVideoURIString() + (((VideoView) view).isPlaying() ? ", tocando" : "");
        } else if (view instanceof TextView) {
            return name + ((TextView) view).getText();
        }
        String screen = "";
        // Any other view prints nothing of its own, only its visible children in order; a plain
        // View gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            screen += screen(((ViewGroup) view).getChildAt(i));
        }
        return screen;
    }

    @Test
    public void run() throws Exception {
        // This is the folder RecorderActivity writes to and where the sending test creates its
        // files.
        System.out.println("pasta de vídeos: " + app.getExternalFilesDir(null));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // The first round uses an empty line, so the opening screen is printed before anything is
        // read; reading stops at end of input or when no screen is left.
        for (String line = ""; line != null; line = top() == null ? null : in.readLine()) {
            System.out.println(step(line).screen());
        }
        server.stop();
    }
}
