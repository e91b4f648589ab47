package cn.brilelix.statecouncil.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.brilelix.statecouncil.R;

/**
 * The bottom bar of the main screen: five tabs, one checked at a time.
 */
public class MyTabView extends LinearLayout implements View.OnClickListener {

    private OnCheckedChangeListener mListener;

    public MyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_tab, this);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        setOnChecked(v.getId());
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Checks the tab with this id, unchecks the others and tells the listener.
     */
    public void setOnChecked(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            RadioButton button = (RadioButton) getChildAt(i);
            button.setChecked(button.getId() == id);
        }
        if (mListener != null) {
            mListener.onCheckedChanged(id);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int _Id);
    }
}
