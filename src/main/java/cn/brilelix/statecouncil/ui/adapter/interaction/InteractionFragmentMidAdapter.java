/*
 * Binds Interaction items into text rows that show a title and a shortened date, using the
 * adapter_service_moreinfo layout. InteractionMoreFragmentAdapter builds one of these adapters for
 * every page of its tabbed pager.
 */
package cn.brilelix.statecouncil.ui.adapter.interaction;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Interaction;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.List;

public class InteractionFragmentMidAdapter extends BaseAdapter {
    public InteractionFragmentMidAdapter(Context context, List<Interaction> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_service_moreinfo));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        Interaction interaction = (Interaction) mList.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(interaction.getTitle());
        // Only the text before the first space is kept, so a value holding a day and a time
        // separated by a space shows just the day. A value with no space is shown whole, and a
        // null or empty date shows an empty string instead of reaching split.
        viewHolder.date.setText(!TextUtils.isEmpty(interaction.getDate()) ? interaction.getDate().split(" ")[0] : "");
    }

    /**
     * Caches the row's three text views. The state field is found by the id color and is not set
     * during binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;
        TextView state;

        public ViewHolder(View mView) {
            super(mView);
            this.title = mView.findViewById(R.id.title);
            this.date = mView.findViewById(R.id.date);
            this.state = mView.findViewById(R.id.color);
        }
    }
}
