import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.ui.activity.WelcomeActivity_;

import java.time.Duration;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/**
 * Starts the app under Robolectric (its host here) against the portal stand-in, and prints what each
 * screen shows from the splash to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Logger.getLogger("").setLevel(Level.WARNING);
        // Port 0 lets the server take any free port; the proxy settings below read the chosen
        // ports back from it.
        PortalServer portal = PortalServer.start(0);
        // Plain HTTP goes to the server's own port, while HTTPS goes to tunnelPort(), which
        // answers CONNECT; these are set before the first activity is built, so its first requests
        // already go through them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(portal.tunnelPort()));
        // Running BackgroundExecutor tasks inline on the calling thread makes background work
        // finish before the next step, so the looper idling below sees its results.
        BackgroundExecutor.setExecutor(Runnable::run);
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity_.class).setup().get();
            show(welcome);
            // Advances the paused main looper by two seconds, running the messages posted within
            // that time, so the welcome screen can start its successor.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(welcome).getNextStartedActivity();
            // Each activity is asked once, so only the first intent it started is followed, and
            // the walk ends at the first screen that starts none.
            while (next != null) {
                // The intent must name its component explicitly, and the named class must be an
                // Activity or asSubclass throws.
                Class<? extends Activity> clazz = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(clazz, next).setup().get();
                // Unlike the welcome screen, which is printed before idling, later screens are
                // printed after their two seconds of work.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                show(activity);
                next = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            // Runs even when an activity throws, so the default executor is back and the ports are
            // closed for whatever runs next in the JVM.
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
            portal.stop();
        }
    }

    /**
     * Dialogs have their own windows outside the activity's decor view, so each shown dialog
     * fragment's window is printed separately under a deeper indent.
     */
    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView(), "  ");
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // A DialogFragment whose getDialog() is null is skipped.
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    System.out.println("  [dialog " + fragment.getClass().getSimpleName() + "]");
                    print(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "    ");
                }
            }
        }
    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE hides its whole subtree, and the
     * indent never deepens, so all text from one window lines up.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their text prints; empty ones print
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
