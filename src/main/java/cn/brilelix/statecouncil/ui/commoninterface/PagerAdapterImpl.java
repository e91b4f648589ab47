/*
 * Lets this package use the adapter package's PagerAdapterImpl under the same name, passing the
 * view list straight through.
 */
package cn.brilelix.statecouncil.ui.commoninterface;

import android.view.View;

import java.util.List;

public class PagerAdapterImpl extends cn.brilelix.statecouncil.ui.adapter.PagerAdapterImpl {
    public PagerAdapterImpl(List<View> views) {
        super(views);
    }
}
