// Stand-in for MagicaSakura's widget (not served): a support image view tinted from a colour resource.
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TintImageView extends AppCompatImageView {

    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageTintList(int colorResId) {
        ImageViewCompat.setImageTintList(this, ContextCompat.getColorStateList(getContext(), colorResId));
    }
}
