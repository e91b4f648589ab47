/*
 * The server is started once and kept static for every later test in the JVM. Proxy properties,
 * the server reset and the executor are redone before each test, so any test may change them. The
 * helpers start activities, drain the main looper, poll for results and lay out recycler rows.
 */
package cn.brilelix.statecouncil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.IOException;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/**
 * The app against the portal stand-in (through the JVM's proxy settings), with @Background work run
 * at once on the calling thread and @UiThread work run by idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static PortalServer portal;

    @Before
    public void setUpPortal() throws IOException {
        if (portal == null) {
            portal = PortalServer.start(0);
            Logger.getLogger("").setLevel(Level.WARNING);
        }
        // These are set every time rather than once because a test may overwrite them; one test
        // points the HTTP proxy at port 1.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(portal.tunnelPort()));
        portal.reset();
        // With this executor a @Background call finishes before the calling code continues, so
        // tests can assert right after a click. restoreExecutor puts the default back.
        BackgroundExecutor.setExecutor(Runnable::run);
    }

    @After
    public void restoreExecutor() {
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the value shows (up to 5 s), for work that ends on another thread. */
    protected static <T> T await(Supplier<T> value) throws InterruptedException {
        // Polls up to 250 times at 20 ms each, draining the main looper every time, and returns
        // null if the value never appears.
        T result = value.get();
        for (int i = 0; i < 250 && result == null; i++) {
            Thread.sleep(20);
            idle();
            result = value.get();
        }
        return result;
    }

    protected static String awaitToast() throws InterruptedException {
        // Any toast already recorded ends the wait at once, so callers reset ShadowToast first
        // when an earlier toast could still be the latest.
        return await(ShadowToast::getTextOfLatestToast);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> clazz) {
        T activity = Robolectric.buildActivity(clazz).setup().get();
        idle();
        return activity;
    }

    protected static Intent next(Activity activity) {
        // Takes the intent off Robolectric's record of started activities, so it returns null when
        // nothing new was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the list out and returns the view of its row at position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Only the second layout applies the scroll, so a row past the 4000 px height gets a bound
        // view holder.
        list.scrollToPosition(position);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
