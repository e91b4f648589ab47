/*
 * One shared instance builds a plain-text send intent, with the title as the subject and also as
 * the chooser title.
 */
package cn.brilelix.statecouncil.util;

import android.app.Activity;
import android.content.Intent;

// Shares through the system share sheet.
public class ShareSDKUtil {
    private static final ShareSDKUtil INSTANCE = new ShareSDKUtil();

    private ShareSDKUtil() {
    }

    public static ShareSDKUtil getInstance() {
        return INSTANCE;
    }

    public void showShare(Activity activity, String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Text and url are joined by one space, and string concatenation turns a null url into
        // "null".
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
