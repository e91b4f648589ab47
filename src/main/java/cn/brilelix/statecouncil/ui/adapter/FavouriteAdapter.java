package cn.brilelix.statecouncil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Favourite;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.List;

public class FavouriteAdapter extends BaseAdapter {

    public FavouriteAdapter(Context context, List<Favourite> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.cell_content_layout));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Favourite favourite = (Favourite) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.date.setText(favourite.getDate());
        viewHolder.title.setText(favourite.getTitle());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView title;

        public ViewHolder(View mView) {
            super(mView);
            date = (TextView) mView.findViewById(R.id.date);
            title = (TextView) mView.findViewById(R.id.title);
        }
    }
}
