/*
 * Menu screen for the information section: each of its seven clickable views opens its own
 * activity through openActivity, with no extras, and the class keeps no state.
 */
package cn.brilelix.statecouncil.ui.fragment.information;

import android.view.View;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.activity.information.InfoAnnualReportActivity_;
import cn.brilelix.statecouncil.ui.activity.information.InfoCollocationActivity_;
import cn.brilelix.statecouncil.ui.activity.information.InfoDirectlyDepartmentsActivity_;
import cn.brilelix.statecouncil.ui.activity.information.InfoGuideActivity_;
import cn.brilelix.statecouncil.ui.activity.information.InfoSearchActivity_;
import cn.brilelix.statecouncil.ui.activity.information.InfoSystemCZActivity_;
import cn.brilelix.statecouncil.ui.activity.information.InfoThemeActivity_;
import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_information)
public class InformationFragment extends BaseFragment {

    public static final String TAG = InformationFragment.class.getName();
    /**
     * These keys have the same text as InfoSearchFragment's _organName and _organId argument
     * fields, so a Bundle built with them fills those fields. Nothing in this class uses them
     * itself.
     */
    public static final String ORGAN_NAME = "_organName";
    public static final String ORGAN_ID = "_organId";

    @Click(R.id.search)
    public void search(View view) {
        // Every handler ignores its View argument and starts its activity with the hosting
        // activity as the context.
        openActivity(InfoSearchActivity_.class, getActivity());
    }

    @Click(R.id.system)
    public void system(View view) {
        openActivity(InfoSystemCZActivity_.class, getActivity());
    }

    @Click(R.id.guide)
    public void guide(View view) {
        openActivity(InfoGuideActivity_.class, getActivity());
    }

    @Click(R.id.annualReport)
    public void annualReport(View view) {
        openActivity(InfoAnnualReportActivity_.class, getActivity());
    }

    @Click(R.id.theme)
    public void theme(View view) {
        openActivity(InfoThemeActivity_.class, getActivity());
    }

    @Click(R.id.collocation)
    public void collocation(View view) {
        openActivity(InfoCollocationActivity_.class, getActivity());
    }

    @Click(R.id.directlyDepartments)
    public void directlyDepartments(View view) {
        openActivity(InfoDirectlyDepartmentsActivity_.class, getActivity());
    }

}
