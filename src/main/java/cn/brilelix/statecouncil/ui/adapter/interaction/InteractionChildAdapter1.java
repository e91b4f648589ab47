/*
 * Shows Interaction items as tiles. Each tile has the item's title and an icon whose background
 * colour and drawable are chosen by the exact title text. onCreateViewHolder inflates the
 * adapter_leader layout into a ViewHolder that looks up the title and image views once, and
 * onBindViewHolder fills those views for each position. InteractionMoreFragmentAdapter creates one
 * of these adapters for each grid section and passes it its own click listener.
 */
package cn.brilelix.statecouncil.ui.adapter.interaction;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Interaction;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.List;

public class InteractionChildAdapter1 extends BaseAdapter {

    public InteractionChildAdapter1(Context context, List<Interaction> mList) {
        super(context, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_leader));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The base class holds the list without a type, so each element is cast back to
        // Interaction. The list given to the constructor must therefore hold only Interaction
        // objects.
        final Interaction mItem = (Interaction) mList.get(position);
        ViewHolder _holder = (ViewHolder) holder;
        _holder.title.setText(mItem.getTitle());
        // Each branch calls equals on the fixed label rather than on the title, so a null title
        // matches no branch instead of throwing. A title that matches none of the eight labels
        // leaves the image view's background and drawable unchanged.
        if ("网上举报".equals(mItem.getTitle())) {
            _holder.image.setBackgroundColor(Color.parseColor("#EB6D64"));
            _holder.image.setImageResource(R.drawable.info_other);
        } else if ("信访回答".equals(mItem.getTitle())) {
            _holder.image.setBackgroundColor(Color.parseColor("#7E9CD8"));
            _holder.image.setImageResource(R.drawable.ic_departmental_affairs);
        } else if ("信访指南".equals(mItem.getTitle())) {
            _holder.image.setBackgroundColor(Color.parseColor("#E8A83D"));
            _holder.image.setImageResource(R.drawable.ic_petition_guide);
        } else if ("网上信访".equals(mItem.getTitle())) {
            _holder.image.setBackgroundColor(Color.parseColor("#7CBB8C"));
            _holder.image.setImageResource(R.drawable.ic_online_petition);
        } else if ("热线问答".equals(mItem.getTitle())) {
            _holder.image.setBackgroundColor(Color.parseColor("#85CCA4"));
            _holder.image.setImageResource(R.drawable.ic_hotline_answer);
        } else if ("关注公众号".equals(mItem.getTitle())) {
            _holder.image.setBackgroundColor(Color.parseColor("#70BCE8"));
            _holder.image.setImageResource(R.drawable.go_historical_culture);
        } else if ("办事指南".equals(mItem.getTitle())) {
            _holder.image.setBackgroundColor(Color.parseColor("#BDA1DE"));
            _holder.image.setImageResource(R.drawable.ic_service_guide);
        } else if ("政府热线12345".equals(mItem.getTitle())) {
            _holder.image.setBackgroundColor(Color.parseColor("#67CBDF"));
            _holder.image.setImageResource(R.drawable.go_administrative_division);
        }

    }

    /**
     * Holds the title and image views found by id in the inflated tile, so binding does not search
     * the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
        }

    }
}
