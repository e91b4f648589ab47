/*
 * Hosts the app's bottom tab bar and switches the content area between five tab fragments kept in
 * a child FragmentManager. Each tab change opens one transaction. It looks up every tab fragment
 * by its TAG and hides those already added, then either shows the chosen one or adds a new
 * instance under its TAG. So each tab is built once and after that is only hidden and shown, which
 * keeps its state. The home, interaction, service and information tabs get their native fragments,
 * while the GoJiaoqu tab gets a WebviewFragment_ from getWebFragmnet.
 */
package cn.brilelix.statecouncil.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.ui.fragment.base.BaseFragment;
import cn.brilelix.statecouncil.ui.fragment.gojiaoqu.GoJiaoquFragment;
import cn.brilelix.statecouncil.ui.fragment.gojiaoqu.GoJiaoquFragment_;
import cn.brilelix.statecouncil.ui.fragment.home.HomeFragment;
import cn.brilelix.statecouncil.ui.fragment.home.HomeFragment_;
import cn.brilelix.statecouncil.ui.fragment.information.InformationFragment;
import cn.brilelix.statecouncil.ui.fragment.information.InformationFragment_;
import cn.brilelix.statecouncil.ui.fragment.interaction.InteractionFragment;
import cn.brilelix.statecouncil.ui.fragment.interaction.InteractionFragment_;
import cn.brilelix.statecouncil.ui.fragment.service.ServiceFragmentMoreInfo;
import cn.brilelix.statecouncil.ui.fragment.service.ServiceFragmentMoreInfo_;
import cn.brilelix.statecouncil.ui.view.MyTabView;
import cn.brilelix.statecouncil.util.Loger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment {

    public static String TAG = MainFragment.class.getName();

    @ViewById
    FrameLayout content;

    @ViewById
    MyTabView tabview;

    private FragmentManager mManager;

    @AfterViews
    void setViews() {

        // The child manager holds the tab fragments of this fragment only, so tag lookups search
        // just among them and they are removed along with it.
        mManager = getChildFragmentManager();

        tabview.setOnCheckedChangeListener(new MyTabView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int _Id) {
                FragmentTransaction transaction = mManager.beginTransaction();
                // findFragmentByTag gives null for a tab that has never been opened; hideFragment
                // skips those nulls, and showFragment adds a fresh instance for them instead of
                // showing one.
                Fragment homeFragment = mManager.findFragmentByTag(HomeFragment.TAG);
                Fragment interactionFragment = mManager.findFragmentByTag(InteractionFragment.TAG);
                Fragment serviceFragment = mManager.findFragmentByTag(ServiceFragmentMoreInfo.TAG);
                Fragment informationFragment = mManager.findFragmentByTag(InformationFragment.TAG);
                Fragment goJiaoquFragment = mManager.findFragmentByTag(GoJiaoquFragment.TAG);
                hideFragment(transaction, homeFragment, interactionFragment, serviceFragment, informationFragment, goJiaoquFragment);
                switch (_Id) {
                    case R.id.homeTab:
                        // This literal begins with the very prefix it is tested against, so the
                        // condition is false and the HomeFragment_ branch is always taken; the
                        // same holds for the interaction and service tabs below.
                        if (!"http://www.portal.example/mobile/getConfigList?siteId=3902127&nav=2".startsWith("http://www.portal.example/mobile")) {
                            showFragment(transaction, homeFragment, getWebFragmnet("http://www.portal.example/mobile/getConfigList?siteId=3902127&nav=2"), HomeFragment.TAG);
                        } else {
                            showFragment(transaction, homeFragment, new HomeFragment_(), HomeFragment.TAG);
                        }
                        break;
                    case R.id.connectTab:
                        if (!"http://www.portal.example/mobile/getInteractionConfigListCZ?siteId=3902127&orderType=2&isReply=0".startsWith("http://www.portal.example/mobile")) {
                            showFragment(transaction, interactionFragment, getWebFragmnet("http://www.portal.example/mobile/getInteractionConfigListCZ?siteId=3902127&orderType=2&isReply=0"), InteractionFragment.TAG);
                        } else {
                            showFragment(transaction, interactionFragment, new InteractionFragment_(), InteractionFragment.TAG);
                        }
                        break;
                    case R.id.serviceTab:
                        if (!"http://www.portal.example/mobile/getOnlineWorkConfigList?siteId=3902127".startsWith("http://www.portal.example/mobile")) {
                            showFragment(transaction, serviceFragment, getWebFragmnet("http://www.portal.example/mobile/getOnlineWorkConfigList?siteId=3902127"), ServiceFragmentMoreInfo.TAG);
                        } else {
                            showFragment(transaction, serviceFragment, new ServiceFragmentMoreInfo_(), ServiceFragmentMoreInfo.TAG);
                        }
                        break;
                    case R.id.informationTab:
                        showFragment(transaction, informationFragment, new InformationFragment_(), InformationFragment.TAG);
                        break;
                    case R.id.goJiaoQuTab:
                        // Here the host of the literal differs from the tested prefix, so
                        // startsWith is false and this tab is filled by a WebviewFragment_ that
                        // loads that address.
                        if (!"http://www.county.example/mobile/getMobileInfoList?siteId=3902127&columnId=3900639".startsWith("http://www.portal.example/mobile")) {
                            showFragment(transaction, goJiaoquFragment, getWebFragmnet("http://www.county.example/mobile/getMobileInfoList?siteId=3902127&columnId=3900639"), GoJiaoquFragment.TAG);
                        } else {
                            showFragment(transaction, goJiaoquFragment, new GoJiaoquFragment_(), GoJiaoquFragment.TAG);
                        }
                        break;
                }
                // The single commit applies every hide together with the one show or add, so the
                // old tab is hidden and the new one appears in the same step.
                transaction.commit();
            }
        });

        // The listener is already registered at this point, so if MyTabView reports this selection
        // to it, the home fragment is added through the same path as a tap.
        tabview.setOnChecked(R.id.homeTab);

    }

    /**
     * The address goes into the arguments bundle under the "_url" key, and the bundle is set
     * before the fragment is returned to be added.
     */
    private Fragment getWebFragmnet(String url) {
        WebviewFragment_ webviewFragment=new WebviewFragment_();
        Bundle bundle = new Bundle();
        bundle.putString("_url",url);
        bundle.putString("_date", "CancelFavourit");//不需要收藏按钮按钮
        Loger.d(bundle);
        webviewFragment.setArguments(bundle);
        return webviewFragment;
    }

    private void hideFragment(FragmentTransaction ft, Fragment... fragments) {
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
    }

    /**
     * fragment is the instance found by tag and bFragment is a fresh one; bFragment is used only
     * when nothing was found, and otherwise it is dropped and the existing instance is shown with
     * its state. Adding into R.id.content under tag is what lets later lookups find it.
     */
    private void showFragment(FragmentTransaction ft, Fragment fragment, Fragment bFragment, String tag) {
        if (fragment == null) {
            ft.add(R.id.content, bFragment, tag);
        } else {
            ft.show(fragment);
        }
    }
}
