package com.belsara.currency;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.currency.entity.MyRate;
import com.belsara.currency.sqlite.DBManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rates.RatesServer;

/**
 * Drives the app as a user would: the rates stand-in, the SIM country, the start and the waits.
 * As a rule, it serves the rates and sets the SIM country "us" around each test.
 */
public final class AppDriver extends ExternalResource {

    public RatesServer server;
    /** The last MainActivity started, to stop and restart it around another screen. */
    public static ActivityController<MainActivity> mainController;
    public File data;

    /** Starts the rates stand-in on a copy of stubs/rates.tsv and points the JVM's proxy at it. */
    public void startServer() throws IOException {
        data = File.createTempFile("rates", ".tsv");
        data.deleteOnExit();
        Files.copy(new File("stubs/rates.tsv").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server = RatesServer.start(0, data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @Override
    protected void before() throws IOException {
        startServer();
        setSimCountry("us");
    }

    @Override
    protected void after() {
        stopServer();
    }

    /** The stored common currencies, by sequence. */
    public static List<MyRate> storedCommon() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        List<MyRate> list = db.checkAllCommonBySequence();
        db.closeDB();
        return list;
    }

    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Sets the data file's rate of one currency code. */
    public void setRate(String code, String rate) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(data.toPath())) {
            String[] f = line.split("\t", -1);
            if (f.length > 10 && f[4].equals(code)) {
                f[10] = rate;
                line = String.join("\t", f);
            }
            out.add(line);
        }
        Files.write(data.toPath(), out);
    }

    public static void setSimCountry(String iso) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    /** Starts MainActivity (create, start, resume, visible, window focus) and waits for its rows. */
    public static MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        mainController = controller;
        MainActivity activity = controller.get();
        ListView lv = activity.findViewById(R.id.lv_one);
        waitFor(() -> lv.getChildCount() > 0);
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with short sleeps for background work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        idle();
    }

    /** A condition read while background work may still be changing what it reads counts as not yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The text of each row of a list, its TextViews joined by single spaces. */
    public static List<String> rows(ListView lv) {
        idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            rows.add(text(lv.getChildAt(i)).trim());
        }
        return rows;
    }

    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView && !(v instanceof android.widget.EditText)) {
            String t = ((TextView) v).getText().toString().trim();
            return t.isEmpty() ? "" : t + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Runs every view animation of the window from its start to its end, as frames would. */
    public static void animate(Activity activity) {
        runAnimations(activity.getWindow().getDecorView());
        idle();
    }

    private static void runAnimations(View v) {
        android.view.animation.Animation a = v.getAnimation();
        if (a != null) {
            if (!a.isInitialized()) {
                View parent = (View) v.getParent();
                a.initialize(v.getWidth(), v.getHeight(), parent.getWidth(), parent.getHeight());
            }
            long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
            a.getTransformation(now, new android.view.animation.Transformation());
            a.getTransformation(now + a.computeDurationHint() + 1, new android.view.animation.Transformation());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                runAnimations(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Brings MainActivity back to the front after another screen finished: restart, start, resume. */
    public static MainActivity returnToMain() {
        mainController.pause().stop().restart().start().resume();
        idle();
        return mainController.get();
    }

    /** Taps the shown view whose text is that word, as a user would. */
    public static void tap(Activity activity, String word) {
        View v = find(activity.getWindow().getDecorView(), word);
        if (v == null) {
            throw new AssertionError("no view shows " + word);
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String word) {
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().equals(word)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends Activity> T next(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
