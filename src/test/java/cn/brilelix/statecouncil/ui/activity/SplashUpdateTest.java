/*
 * Starts the splash screen with different replies for the version file. A default or unreadable
 * reply moves on to the main screen. A reply with another version opens UpdateFragment, whose
 * cancel button moves on too. Its update button downloads the archive and starts the install only
 * when the archive signature equals the installed one; a failed download and a mismatch are both
 * reported by toast.
 */
package cn.brilelix.statecouncil.ui.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SplashUpdateTest extends AppTest {

    private WelcomeActivity_ splash(String version) {
        if (version != null) {
            portal.put("/apk/version.txt", ("{\"version\":\"" + version + "\",\"url\":\"http://www.portal.example/apk/app.apk\",\"description\":\"修复问题\"}").getBytes(UTF_8));
        }
        WelcomeActivity_ activity = start(WelcomeActivity_.class);
        // idleFor also advances the main looper clock by two seconds, so delayed tasks posted by
        // the splash get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static UpdateFragment dialog(FragmentActivity activity) {
        // Returns null when the dialog was never shown.
        return (UpdateFragment) activity.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG);
    }

    @Test
    public void sameVersionGoesToMainScreen() {
        WelcomeActivity_ activity = splash(null);
        assertEquals(MainActivity_.class.getName(), next(activity).getComponent().getClassName());
        // The splash finishes itself after forwarding.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void brokenVersionGoesToMainScreen() {
        // A reply that is not JSON still lets the splash forward to the main screen.
        portal.put("/apk/version.txt", "<html>".getBytes(UTF_8));
        WelcomeActivity_ activity = splash(null);
        assertEquals(MainActivity_.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void newerVersionAsksAndCancelGoesOn() {
        // setUpPortal sets the proxy port again before the next test.
        System.setProperty("http.proxyPort", "1"); // cleartext reaches no server: the check goes over TLS
        WelcomeActivity_ activity = splash("20302");
        // No intent yet, because the splash waits on the dialog.
        assertNull(next(activity));
        UpdateFragment fragment = dialog(activity);
        TextView description = fragment.getDialog().findViewById(cn.brilelix.statecouncil.R.id.description);
        assertEquals("修复问题", description.getText().toString());
        fragment.getDialog().findViewById(cn.brilelix.statecouncil.R.id.cancel).performClick();
        idle();
        assertEquals(MainActivity_.class.getName(), next(activity).getComponent().getClassName());
    }

    /** Starts the update with the host reading the given signature from the saved archive. */
    private WelcomeActivity_ update(Signature archiveSignature) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The installed package gets one fixed signature; the archive's signature decides the
        // outcome.
        shadowOf(pm).getInternalMutablePackageInfo(packageName).signatures = new Signature[]{new Signature("0a0b0c")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{archiveSignature};
        String savePath = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/update.apk";
        // The archive info is tied to the path where the download is saved, so the app reads it
        // from there.
        shadowOf(pm).setPackageArchiveInfo(savePath, archive);
        WelcomeActivity_ activity = splash("20302");
        dialog(activity).getDialog().findViewById(cn.brilelix.statecouncil.R.id.update).performClick();
        return activity;
    }

    @Test
    public void updateInstallsOnlyWhenSignaturesMatch() throws Exception {
        // With a different signature the install is refused with a toast and no intent.
        WelcomeActivity_ foreign = update(new Signature("0d0e0f"));
        assertEquals("安装失败", awaitToast());
        assertNull(next(foreign));

        // Clears the failure toast so it cannot be taken for a result of the second run.
        ShadowToast.reset();
        WelcomeActivity_ own = update(new Signature("0a0b0c"));
        // The download ends on another thread, so the install intent is polled for rather than
        // read at once.
        Intent install = await(() -> next(own));
        File saved = new File(own.getExternalFilesDir(null), "update.apk");
        assertTrue(saved.length() > 0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent points at the saved file by a file URI with the APK MIME type.
        assertEquals(Uri.fromFile(saved), install.getData());
        assertTrue(own.isFinishing());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        portal.put("/apk/version.txt", "{\"version\":\"20302\",\"url\":\"https://www.unknown.example/apk/app.apk\"}".getBytes(UTF_8));
        WelcomeActivity_ activity = splash(null);
        dialog(activity).getDialog().findViewById(cn.brilelix.statecouncil.R.id.update).performClick();
        // awaitToast returns the latest toast, the install failure. showedToast confirms the
        // download failure toast was also shown.
        assertEquals("安装失败", awaitToast());
        assertTrue(ShadowToast.showedToast("下载失败"));
    }
}
