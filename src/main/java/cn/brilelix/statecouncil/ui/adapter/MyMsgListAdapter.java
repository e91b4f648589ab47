package cn.brilelix.statecouncil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Message;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.List;

/**
 * The user's messages: title and date of each.
 */
public class MyMsgListAdapter extends BaseAdapter {

    public MyMsgListAdapter(Context context, List<Message> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.cell_content_layout));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Message message = (Message) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(message.getTitle());
        viewHolder.date.setText(!TextUtils.isEmpty(message.getCreateDate()) ? message.getCreateDate().split(" ")[0] : "");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;

        public ViewHolder(View mView) {
            super(mView);
            title = (TextView) mView.findViewById(R.id.title);
            date = (TextView) mView.findViewById(R.id.date);
        }
    }
}
