package cn.brilelix.statecouncil.util;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

// AndroidAnnotations generates Prefs_ from this.
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface Prefs {
    // Ordinal of FontSize.
    int fontSize();

    @DefaultBoolean(true)
    boolean showPicture();

    // The interaction config last read from the server.
    String interactData();
}
