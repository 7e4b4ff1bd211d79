package net.zenrabex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import net.zenrabex.main.MainActivity;
import net.zenrabex.main.SplashActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.newsapi.NewsApiServer;
import stubs.qaapi.QaApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the two API stand-ins on loopback (the ports the app's settings name) and drives the app
 * from its launcher as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestCase {

    @BeforeClass
    public static void startServers() {
        // SoLoader's own test switch: Robolectric gives no nativeLibraryDir, which Fresco.initialize needs.
        com.facebook.soloader.SoLoader.setInTestMode();
        try {
            NewsApiServer.start(18080);
        } catch (RuntimeException alreadyRunning) {
            // started by an earlier test class in this JVM
        }
        try {
            QaApiServer.start(18081);
        } catch (RuntimeException alreadyRunning) {
            // started by an earlier test class in this JVM
        }
    }

    /**
     * Lets the main looper run what the test left posted: ButterKnife's click debouncing turns
     * every @OnClick off until a posted task turns it back on, and that flag outlives the test.
     */
    @After
    public void runPostedTasks() {
        settle(100);
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds
     * (network callbacks arrive from other threads).
     */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending work run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The launcher: the splash, its terms dialog (agreed) and then MainActivity. */
    public static MainActivity startApp() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the terms dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog terms = ShadowDialog.getLatestDialog();
        ((CheckBox) terms.findViewById(R.id.cb_agree_terms_and_condition)).setChecked(true);
        terms.findViewById(R.id.btnDialogOk).performClick();
        return next(splash, MainActivity.class);
    }

    /** Builds the activity that the given one started last, as Android would. */
    public static <T extends Activity> T next(final Activity from, Class<T> type) {
        waitFor("a started " + type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(100);
        return activity;
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
