/*
 * Lets the user edit the criteria for the information search and hands them back through
 * RefreshInfoSearchListener. The organ name and the date range arrive as fragment arguments and
 * are shown once the views exist. Keyword and file number start empty. Tapping a date opens a
 * picker seeded with that view's current text. Confirm packs all five values into a Bundle, passes
 * it to the listener and then pops this fragment. The listener must be set before confirm is
 * tapped.
 */
package cn.brilelix.statecouncil.ui.fragment.information;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;
import cn.brilelix.statecouncil.ui.view.ViewDateTimePickDialog;
import cn.brilelix.statecouncil.util.Loger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_infosearch_condition)
public class InfoSearchConditionFragment extends BaseFragment {

    public static final String TAG = InfoSearchConditionFragment.class.getName();

    @FragmentArg
    String _organName;
    @FragmentArg
    String _startDate;
    @FragmentArg
    String _endDate;

    @ViewById
    Button confirm;
    @ViewById
    TextView startDate;
    @ViewById
    TextView endDate;
    @ViewById
    EditText keyword;
    @ViewById
    EditText fileNum;
    @ViewById
    EditText organName;

    private String _keykord;
    private String _fileNum;

    private RefreshInfoSearchListener mRefreshInfoSearchListener;

    public void setRefreshInfoSearchListener(RefreshInfoSearchListener refreshInfoSearchListener) {
        mRefreshInfoSearchListener = refreshInfoSearchListener;
    }

    @AfterViews
    protected void setUpViews() {
        organName.setText(_organName);
        // With no key listener the organ name cannot be typed into, so confirm sends back the
        // argument value unchanged.
        organName.setKeyListener(null);
        startDate.setText(_startDate);
        endDate.setText(_endDate);
    }

    @Click(R.id.confirm)
    void confirm(View view) {
        Bundle bundle = new Bundle();
        _keykord = keyword.getText().toString();
        _fileNum = fileNum.getText().toString();
        bundle.putString(InfoSearchFragment.KEY_WORD, _keykord);
        bundle.putString(InfoSearchFragment.FILENUM, _fileNum);
        // These keys are the names of InfoSearchFragment's argument fields, and
        // onRefreshInfoSearch reads them back by the same strings.
        bundle.putString("_organName", _organName);
        bundle.putString("_startDate", startDate.getText().toString().trim());
        bundle.putString("_endDate", endDate.getText().toString().trim());

        Loger.d(bundle);
        mRefreshInfoSearchListener.onRefreshInfoSearch(bundle);
        popBackStack(getActivity());
    }

    @Click(R.id.startDate)
    void startDate() {
        ViewDateTimePickDialog startDialog =
                new ViewDateTimePickDialog(getActivity(), true, false, startDate.getText().toString().trim());
        // The picker is handed the TextView itself, and confirm reads the dates from these views'
        // text rather than from the arguments.
        startDialog.dateTimePicKDialog(startDate);
    }

    @Click(R.id.endDate)
    void endDate() {
        ViewDateTimePickDialog endDialog =
                new ViewDateTimePickDialog(getActivity(), true, false, endDate.getText().toString().trim());
        endDialog.dateTimePicKDialog(endDate);
    }

    public interface RefreshInfoSearchListener {
        void onRefreshInfoSearch(Bundle bundle);
    }
}
