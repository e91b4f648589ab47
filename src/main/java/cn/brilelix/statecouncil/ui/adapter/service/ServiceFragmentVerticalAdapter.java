/*
 * Shows a list of MobileNetWorkVOsBean entries as rows inflated from cell_content_layout, each
 * with a date and a title. BaseAdapter supplies the list as mList and the inflation helper, and
 * each bind reads the entry at its position.
 */
package cn.brilelix.statecouncil.ui.adapter.service;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.ServMoreInfo;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.List;

public class ServiceFragmentVerticalAdapter extends BaseAdapter {
    public ServiceFragmentVerticalAdapter(Context context, List<ServMoreInfo.MobileNetWorkVOsBean> list) {
        super(context, list);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.cell_content_layout));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ServMoreInfo.MobileNetWorkVOsBean osBean = (ServMoreInfo.MobileNetWorkVOsBean) mList.get(position);
        ViewHolder viewHolder = ((ViewHolder) holder);
        // Keeps only the text before the first space, so "A B" shows as "A". A null or empty date
        // gives an empty label instead of splitting a null string.
        viewHolder.date.setText(!TextUtils.isEmpty(osBean.getDate()) ? osBean.getDate().split(" ")[0] : "");
        viewHolder.title.setText(osBean.getTitle());
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView title;

        public ViewHolder(View mView) {
            super(mView);
            date = mView.findViewById(R.id.date);
            title = mView.findViewById(R.id.title);
        }
    }

}
