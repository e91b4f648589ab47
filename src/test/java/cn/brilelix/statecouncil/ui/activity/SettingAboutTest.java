/*
 * Runs the settings screen and the about screen. The font size, picture toggle and cache size are
 * checked on screen and then read back from Prefs_. The version check is driven through three
 * server replies for the version file. The theme picked in settings must give the next activity's
 * colorPrimary.
 */
package cn.brilelix.statecouncil.ui.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import cn.brilelix.statecouncil.AppTest;
import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.fragment.UpdateFragment;
import cn.brilelix.statecouncil.util.Prefs_;

import com.sunhua.administrator.switchtheme.ThemeHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingAboutTest extends AppTest {

    private static String text(SettingActivity_ activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fontPictureAndCacheSettingsAreKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 2048 bytes in the cache folder give "2.0KB", as 2048 divided by 1024 is 2.0.
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "page.html"))) {
            out.write(new byte[2048]);
        }
        SettingActivity_ activity = start(SettingActivity_.class);
        assertEquals("标准", text(activity, R.id.textSizeLevel));
        assertEquals("2.3.1", text(activity, R.id.versNum));
        assertEquals("2.0KB", text(activity, R.id.cacheSize));
        activity.findViewById(R.id.textSize).performClick();
        // One click moves NORMAL to the next size, LARGE.
        assertEquals("大", text(activity, R.id.textSizeLevel));
        // Turns pictures off from the default true.
        activity.findViewById(R.id.imgToggle).performClick();
        activity.findViewById(R.id.cleanCache).performClick();
        // 0 bytes stays below 1024, so the unit remains B.
        assertEquals("0.0B", text(activity, R.id.cacheSize));
        Prefs_ prefs = new Prefs_(context);
        // Ordinal 1 is LARGE, saved by the click on the text size row.
        assertEquals(1, prefs.fontSize().get().intValue());
        assertFalse(prefs.showPicture().get());
    }

    @Test
    public void versionCheckAnswers() {
        SettingActivity_ activity = start(SettingActivity_.class);
        activity.findViewById(R.id.versUpdate).performClick();
        // idle runs the posted UI work that shows the toast.
        idle();
        assertEquals("已是最新版本", toast());
        // An empty version file gives the failure toast instead of the up-to-date one.
        portal.put("/apk/version.txt", new byte[0]);
        activity.findViewById(R.id.versUpdate).performClick();
        idle();
        assertEquals("检查更新失败，请稍后再试", toast());
        portal.put("/apk/version.txt", "{\"version\":\"20400\",\"url\":\"http://www.portal.example/apk/app.apk\"}".getBytes(UTF_8));
        activity.findViewById(R.id.versUpdate).performClick();
        idle();
        // With this version and url, the dialog fragment is added under its tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG));
    }

    @Test
    public void themeIsKeptAndScreensOpenInIt() {
        SettingActivity_ activity = start(SettingActivity_.class);
        // Red is checked first because ThemeHelper defaults to 1.
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.themeRed)).isChecked());
        activity.findViewById(R.id.themeBlue).performClick();
        assertEquals(3, ThemeHelper.getTheme(activity));
        AboutActivity_ about = start(AboutActivity_.class);
        TypedValue value = new TypedValue();
        about.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        // AboutActivity_ starts after the choice, so its theme resolves colorPrimary to the blue
        // palette.
        assertEquals(about.getResources().getColor(R.color.blue_color_primary), value.data);
        assertEquals("版本 2.3.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }
}
