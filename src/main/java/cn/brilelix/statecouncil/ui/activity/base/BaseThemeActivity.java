package cn.brilelix.statecouncil.ui.activity.base;

import android.os.Bundle;

import cn.brilelix.statecouncil.R;

import com.sunhua.administrator.switchtheme.ThemeHelper;

/**
 * Opens every screen in the theme that ThemeHelper keeps: 1 red, 2 green, 3 blue.
 */
public class BaseThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        switch (ThemeHelper.getTheme(this)) {
            case 2:
                setTheme(R.style.AppTheme_Green);
                break;
            case 3:
                setTheme(R.style.AppTheme_Blue);
                break;
            default:
                setTheme(R.style.AppTheme_Red);
                break;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Re-creates the screen so that it opens in the theme now kept.
     */
    public void switchTheme() {
        recreate();
    }
}
