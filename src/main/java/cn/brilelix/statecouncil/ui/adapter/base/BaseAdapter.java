/*
 * Base for the RecyclerView adapters. It holds the item list and the host screen, inflates row
 * layouts without attaching them, and gives each bound row a click listener that passes the item
 * to one optional callback. Subclasses call super.onBindViewHolder to get that click behaviour.
 */
package cn.brilelix.statecouncil.ui.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.statecouncil.ui.activity.base.BaseActivity;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter {

    /**
     * Raw, so that subclasses can keep lists of any model. A null list counts as empty in
     * getItemCount.
     */
    protected List mList;

    /**
     * The screen the list is in, so rows can open other screens.
     */
    protected BaseActivity cxt;

    protected AdapterItemClickListen mAdapterItemClickListen;

    public BaseAdapter(Context context, List list) {
        // The cast requires the adapter to be built with a BaseActivity as context; any other
        // context fails here with a ClassCastException.
        cxt = (BaseActivity) context;
        mList = list;
    }

    public View inflateViewLayout(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(cxt).inflate(layoutId, parent, false);
    }

    public List getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener keeps the position from bind time, and it reads the callback only when a
        // row is clicked, so setAdapterItemClickListen may be called after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapterItemClickListen != null) {
                    mAdapterItemClickListen.onAdapterItemClickListen(mList.get(position));
                }
            }
        });
    }

    public void setAdapterItemClickListen(AdapterItemClickListen adapterItemClickListen) {
        mAdapterItemClickListen = adapterItemClickListen;
    }

    public interface AdapterItemClickListen {
        void onAdapterItemClickListen(Object o);
    }
}
