package cn.brilelix.statecouncil.ui.adapter.information;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.InfoAnnualReport;
import cn.brilelix.statecouncil.data.model.InfoSystem;
import cn.brilelix.statecouncil.data.model.RootCategory;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.List;

/**
 * Title rows of the information lists: InfoSystem and InfoAnnualReport with their publish date,
 * RootCategory (theme, catalog, department) by name.
 */
public class InfoTitleAdapter extends BaseAdapter {

    public InfoTitleAdapter(Context context, List<Object> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.cell_content_layout));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Object item = mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        if (item instanceof InfoSystem) {
            viewHolder.title.setText(((InfoSystem) item).getTitle());
            viewHolder.date.setText(((InfoSystem) item).getPublishDate());
        } else if (item instanceof InfoAnnualReport) {
            viewHolder.title.setText(((InfoAnnualReport) item).getTitle());
            viewHolder.date.setText(((InfoAnnualReport) item).getPublishDate());
        } else if (item instanceof RootCategory) {
            viewHolder.title.setText(((RootCategory) item).getName());
            viewHolder.date.setText("");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;

        public ViewHolder(View mView) {
            super(mView);
            title = ((TextView) mView.findViewById(R.id.title));
            date = ((TextView) mView.findViewById(R.id.date));
        }
    }
}
