/*
 * Binds Information search results into rows of title, organ name, file number and publish date,
 * with one setter per field and no formatting, so the publish date shows in full. The super call
 * wires BaseAdapter's click, which hands the Information item to the listener.
 */
package cn.brilelix.statecouncil.ui.adapter.information;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Information;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.List;

/**
 * Search result rows: title, then organ, file number and publish date.
 */
public class InfoSearchFragmentAdapter extends BaseAdapter {

    public InfoSearchFragmentAdapter(Context context, List<Information> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_info_search));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast assumes every item is Information, as the constructor's parameter type
        // requires.
        Information information = (Information) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(information.getTitle());
        viewHolder.organName.setText(information.getOrganName());
        viewHolder.fileNum.setText(information.getFileNum());
        viewHolder.publishDate.setText(information.getPublishDate());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView organName;
        TextView fileNum;
        TextView publishDate;

        public ViewHolder(View mView) {
            super(mView);
            title = mView.findViewById(R.id.title);
            organName = mView.findViewById(R.id.organName);
            fileNum = mView.findViewById(R.id.fileNum);
            publishDate = mView.findViewById(R.id.publishDate);
        }
    }
}
