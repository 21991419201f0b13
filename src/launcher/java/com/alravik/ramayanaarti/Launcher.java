/*
 * Runs the app inside Robolectric from the command line, replays a list of user actions and prints
 * the screen after each one. main packs the arguments into a system property and runs Host as a
 * single JUnit test. Host.run registers the track's length, starts the launcher activity and then
 * loops over the actions. For each action it does the action, steps the main looper, lets settle
 * start or finish activities, and lets show print the top activity, any open dialog and any new
 * toast. The stack and requestCodes deques move together: start pushes onto both and settle pops
 * both.
 */
package com.alravik.ramayanaarti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app in its host, Robolectric, and lets a user drive it: each argument is a user's
 * action, done in order, and after each one it prints what the user would see. It does the host's
 * part only: it starts the launcher activity and the app's own activities, hands results back,
 * runs the main looper, moves the clock and tells the media player the track's length.
 */
public class Launcher {

    public static void main(String[] args) {
        // Host runs in Robolectric's own class loader, so the actions travel as a property.
        System.setProperty("launcher.actions", String.join("\n", args));
        // runClasses blocks until the one test has ended. Failures come back in the Result rather
        // than being thrown, including the exception for an unknown action.
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The app's poll thread may still run: the host ends with the app's process.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics make the Canvas drawing in screenshot render real pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        /** The app's activities, the top one last, each with the request code it was started with. */
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        /**
         * Kept parallel to stack, one entry per activity. -1 marks an activity started without
         * asking for a result, so settle hands nothing back when it finishes.
         */
        private final Deque<Integer> requestCodes = new ArrayDeque<>();
        /**
         * Every media player shadow created so far, collected by the create listener. Nothing is
         * ever removed, so released players stay in the list.
         */
        private final List<ShadowMediaPlayer> players = new ArrayList<>();
        /**
         * How many toasts have already been printed. show prints the latest toast only when the
         * shown count has grown past this.
         */
        private int toasts;

        @Test
        public void run() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // Robolectric's media player reads no file: tell it the placeholder track's real length.
            AudioInputStream track = AudioSystem.getAudioInputStream(
                    new BufferedInputStream(context.getResources().openRawResource(R.raw.maha)));
            // The length is frames times 1000 divided by frames per second. For example, 88200
            // frames at 44100 Hz gives 2000 ms. The int cast drops any fraction of a millisecond.
            int trackMs = (int) (track.getFrameLength() * 1000 / track.getFormat().getFrameRate());
            // The shadow finds media info by data source, so this string has to equal the resource
            // URI built from the package name and raw id.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + context.getPackageName() + "/" + R.raw.maha), new ShadowMediaPlayer.MediaInfo(trackMs, 0));
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

            // The launcher activity sits at the bottom of the stack with request code -1, so
            // nothing is handed back when it finishes.
            start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), -1);
            System.out.println("== start");
            show();
            // With no arguments the property is empty, split yields one empty word, and the loop's
            // isEmpty check ends it at once.
            String[] words = System.getProperty("launcher.actions", "").split("\n");
            // An action that takes an argument consumes the next word through ++i inside the
            // switch, so i moves on once for the action and once for its argument.
            for (int i = 0; i < words.length && !words[i].isEmpty(); i++) {
                String action = words[i];
                // top and dialog are read before the action, so the action is applied to the
                // screen the user saw.
                Activity top = stack.getLast().get();
                // The latest dialog is returned even after it has closed, which is why isShowing
                // decides whether back and pick go to it.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                boolean dialogShowing = dialog != null && dialog.isShowing();
                switch (action) {
                    case "tap":
                        action += " " + words[++i];
                        // The word is looked up as an id name in the app's package. For example,
                        // "tap buttonright" clicks R.id.buttonright.
                        top.findViewById(top.getResources().getIdentifier(words[i], "id", top.getPackageName())).performClick();
                        break;
                    case "back":
                        // While a dialog is showing, back goes to the dialog, as it would on a
                        // device.
                        if (dialogShowing) {
                            dialog.onBackPressed();
                        } else {
                            top.onBackPressed();
                        }
                        break;
                    case "pick":
                        action += " " + words[++i];
                        // which runs through -3, -2 and -1: BUTTON_NEUTRAL, BUTTON_NEGATIVE and
                        // BUTTON_POSITIVE. Each button whose text equals the word exactly is
                        // clicked.
                        for (int which = -3; which <= -1; which++) {
                            Button button = dialogShowing ? dialog.getButton(which) : null;
                            if (button != null && button.getText().toString().equals(words[i])) {
                                button.performClick();
                            }
                        }
                        break;
                    case "wait":
                        action += " " + words[++i];
                        // The argument is a number of milliseconds, handed to pass.
                        pass(Integer.parseInt(words[i]));
                        break;
                    case "call":
                        action += " " + words[++i];
                        // Any word other than "ringing" or "offhook", for example "idle", selects
                        // CALL_STATE_IDLE.
                        int state = words[i].equals("ringing") ? TelephonyManager.CALL_STATE_RINGING
                                : words[i].equals("offhook") ? TelephonyManager.CALL_STATE_OFFHOOK
                                : TelephonyManager.CALL_STATE_IDLE;
                        // The shadow passes the new state on to the listener the app registered
                        // with the telephony service.
                        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "");
                        break;
                    case "focus":
                        action += " " + words[++i];
                        // The number goes straight to the listener of the app's latest focus
                        // request. For example, "focus -2" is AUDIOFOCUS_LOSS_TRANSIENT and "focus
                        // 1" is AUDIOFOCUS_GAIN.
                        shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                                .getLastAudioFocusRequest().listener.onAudioFocusChange(Integer.parseInt(words[i]));
                        break;
                    case "leave":
                        // leave stops only the top activity and keeps it on the stack. return
                        // brings it back with restart, start and resume.
                        stack.getLast().pause().stop();
                        break;
                    case "return":
                        stack.getLast().restart().start().resume();
                        break;
                    case "shot":
                        action += " " + words[++i];
                        screenshot(top, words[i]);
                        break;
                    default:
                        // The exception fails the test, so main prints its trace and exits with 1.
                        throw new IllegalArgumentException("unknown action: " + action);
                }
                System.out.println("== " + action);
                // Once created, a player throws when used in a wrong state, as a device's does.
                for (ShadowMediaPlayer player : players) {
                    // This is reapplied after every action because the list grows. A player
                    // created during an action gets device-like state checks from this point on.
                    player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
                }
                // Runs up to ten main-looper tasks so the action's posted work is done before
                // settle looks at the top activity.
                step(10);
                settle();
                show();
                // The run ends once the last activity has finished or the app has killed its own
                // process.
                if (stack.isEmpty() || ShadowProcess.wasKilled(Process.myPid())) {
                    System.out.println("The app has ended.");
                    break;
                }
            }
        }

        /**
         * Only one activity is resumed at a time: the current top is paused and stopped before the
         * new one is built. ClassNotFoundException from the component's class name is passed on to
         * run.
         */
        private void start(Intent intent, int requestCode) throws ClassNotFoundException {
            if (!stack.isEmpty()) {
                stack.getLast().pause().stop();
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.addLast(Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume());
            requestCodes.addLast(requestCode);
            // Runs the first few tasks the new activity posted.
            step(3);
        }

        /** Starts what the top activity started, and hands a finished activity's result back. */
        private void settle() throws ClassNotFoundException {
            // Each call handles at most one event: a start inside the app, a start outside it, or
            // the top finishing. run calls it once per action.
            Activity top = stack.getLast().get();
            // Reading the next started activity consumes it, so the same start is never handled
            // twice.
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null
                    && started.intent.getComponent().getPackageName().equals(top.getPackageName())) {
                start(started.intent, started.requestCode);
            } else if (started != null) {
                System.out.println("  started outside the app: " + started.intent + " " + started.intent.getExtras());
                // The top is stopped but stays on the stack, so "return" can resume it.
                stack.getLast().pause().stop();
                System.out.println("  the app is in the background ('return' comes back)");
            } else if (top.isFinishing()) {
                // The finished controller is popped and torn down. Its request code is popped in
                // the same step so the two deques stay aligned.
                stack.removeLast().pause().stop().destroy();
                int requestCode = requestCodes.removeLast();
                if (!stack.isEmpty()) {
                    // Only an activity started for a result (code 0 or more) delivers. The new top
                    // receives its result code and result intent through receiveResult.
                    if (requestCode >= 0) {
                        shadowOf(stack.getLast().get()).receiveResult(top.getIntent(),
                                shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                    }
                    // The activity underneath is brought back with restart, start and resume, as a
                    // device does when the screen above it closes.
                    stack.getLast().restart().start().resume();
                }
                step(3);
            }
        }

        /** Lets ms pass: the clock moves and the looper runs what falls due; every 5 s of it the
         * app's poll thread gets the real time it sleeps (307 ms) to read the player. */
        private void pass(int ms) throws InterruptedException {
            // Time moves in chunks of at most 100 ms. For example, "wait 250" moves by 100, 100
            // and then 50.
            for (int passed = 0; passed < ms; ) {
                int chunk = Math.min(100, ms - passed);
                ShadowSystemClock.advanceBy(Duration.ofMillis(chunk));
                step(5);
                passed += chunk;
                // True when the chunk just crossed a multiple of 5000 or ended the wait. From 4900
                // to 5000, 5000 % 5000 is 0, which is below 100. For wait 250, only passed == 250
                // triggers it.
                if (passed % 5000 < chunk || passed == ms) {
                    Thread.sleep(320);
                    step(5);
                }
            }
        }

        /**
         * Runs a fixed number of main-looper tasks, one at a time.
         */
        private static void step(int tasks) {
            for (int i = 0; i < tasks; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }

        /**
         * After the last activity has finished there is no screen, so nothing is printed.
         */
        private void show() throws IllegalAccessException {
            if (stack.isEmpty()) {
                return;
            }
            Activity top = stack.getLast().get();
            System.out.println("  screen: " + top.getClass().getSimpleName());
            print(top, top.getWindow().getDecorView());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.print("  dialog: \"" + shadowOf(dialog).getTitle() + "\" \"" + shadowOf(dialog).getMessage() + "\"");
                // The buttons print in the order positive, negative, neutral. A missing or hidden
                // button prints nothing.
                for (int which = -1; which >= -3; which--) {
                    Button button = dialog.getButton(which);
                    System.out.print(button != null && button.getVisibility() == View.VISIBLE ? " [" + button.getText() + "]" : "");
                }
                System.out.println();
            }
            // The shown count is cumulative, so when several toasts appear within one step only
            // the newest is printed.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }

        /** Prints each visible text, button and toggle by id, with the picture it shows, and each other view that shows one. */
        private void print(Activity top, View view) throws IllegalAccessException {
            // An invisible or gone view is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Buttons and ToggleButtons are TextViews too, so they take this branch. A view
            // without an id prints nothing itself, but its children are still walked.
            if (view instanceof TextView && view.getId() != View.NO_ID) {
                TextView text = (TextView) view;
                System.out.print("  " + top.getResources().getResourceEntryName(view.getId()) + ": \"" + text.getText()
                        + "\" #" + Integer.toHexString(text.getCurrentTextColor()));
                if (view instanceof ToggleButton) {
                    System.out.print(((ToggleButton) view).isChecked() ? " checked" : " unchecked");
                }
                System.out.println(picture(top, view.getBackground()));
            } else if (view.getId() != View.NO_ID) {
                String picture = picture(top, view.getBackground());
                if (!picture.isEmpty()) {
                    System.out.println("  " + top.getResources().getResourceEntryName(view.getId()) + ":" + picture);
                }
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(top, ((ViewGroup) view).getChildAt(i));
                }
            }
        }

        /** Names the app's picture that a view shows as its background, if any. */
        private static String picture(Activity top, Drawable background) throws IllegalAccessException {
            // Each drawable field is loaded and its constant state compared with the background's.
            // The same constant state means both came from the same resource. The first match in
            // field order wins, and a null background gives "".
            for (Field field : R.drawable.class.getFields()) {
                if (background != null && top.getDrawable(field.getInt(null)).getConstantState() == background.getConstantState()) {
                    return " picture " + field.getName();
                }
            }
            return "";
        }

        /**
         * The decor view is measured and laid out at the full display size before drawing, so the
         * bitmap holds the whole screen. An existing file at the path is overwritten.
         */
        private static void screenshot(Activity top, String file) throws Exception {
            DisplayMetrics metrics = top.getResources().getDisplayMetrics();
            View root = top.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
            Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
