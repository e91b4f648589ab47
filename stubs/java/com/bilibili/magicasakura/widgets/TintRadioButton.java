// Stand-in for MagicaSakura's widget (not served): a plain support radio button.
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class TintRadioButton extends AppCompatRadioButton {

    public TintRadioButton(Context context) {
        super(context);
    }

    public TintRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
