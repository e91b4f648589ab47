package cn.brilelix.statecouncil.ui.fragment.gojiaoqu;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;

import org.androidannotations.annotations.EFragment;

// The district tab always shows its web page (MainFragment), so this stays empty.
@EFragment(R.layout.fragment_gojiaoqu)
public class GoJiaoquFragment extends BaseFragment {

    public static final String TAG = GoJiaoquFragment.class.getName();
}
