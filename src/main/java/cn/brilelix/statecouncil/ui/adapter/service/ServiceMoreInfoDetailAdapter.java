/*
 * Binds a list of ServMoreInfo.MobileNetWorkVOsBean items into RecyclerView cells inflated from
 * adapter_service_moreinfo_cell. Each cell gets the item's title text and the one background
 * resource given at construction. The click listener is stored in the base adapter's field, and
 * the base adapter's mList supplies the items by position.
 */
package cn.brilelix.statecouncil.ui.adapter.service;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.ServMoreInfo;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.List;

/**
 * Grid cells of one service group: each shows its title on the textBgId background; a click goes
 * to the listener.
 */
public class ServiceMoreInfoDetailAdapter extends BaseAdapter {
    /**
     * Resource id applied with setBackgroundResource to every cell, so all cells of one adapter
     * share the same background.
     */
    private int textBgId;

    public ServiceMoreInfoDetailAdapter(Context context, AdapterItemClickListen listener, List<ServMoreInfo.MobileNetWorkVOsBean> list, int textBgId) {
        super(context, list);
        mAdapterItemClickListen = listener;
        this.textBgId = textBgId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_service_moreinfo_cell));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast requires every element of the list passed to the constructor to be a
        // MobileNetWorkVOsBean.
        ServMoreInfo.MobileNetWorkVOsBean bean = (ServMoreInfo.MobileNetWorkVOsBean) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(bean.getTitle());
        viewHolder.title.setBackgroundResource(textBgId);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View mView) {
            super(mView);
            title = mView.findViewById(R.id.title);
        }
    }
}
