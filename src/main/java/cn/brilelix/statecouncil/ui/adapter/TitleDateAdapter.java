/*
 * Binds list items of several model types into one title-and-date layout, and checks each item's
 * class to choose which title and date getters to call. RootCategory rows show a name with an
 * empty date, and items of any other type get no title set. Clicks come from BaseAdapter, which
 * hands the clicked item back to the listener.
 */
package cn.brilelix.statecouncil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Favourite;
import cn.brilelix.statecouncil.data.model.InfoAnnualReport;
import cn.brilelix.statecouncil.data.model.InfoSystem;
import cn.brilelix.statecouncil.data.model.Message;
import cn.brilelix.statecouncil.data.model.RootCategory;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.List;

/**
 * Rows of a title and its date: favourites, messages, InfoSystem and InfoAnnualReport; a
 * RootCategory (theme, catalog, department) by its name alone.
 */
public class TitleDateAdapter extends BaseAdapter {

    /**
     * The raw list lets one adapter hold any of the handled types, even mixed in one list.
     * Subclasses such as MyMsgListAdapter narrow the parameter type.
     */
    public TitleDateAdapter(Context context, List list) {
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
        // Starts empty, so types without a date clear the date view of a recycled row. A value
        // holding a day and a time separated by a space keeps only the part before the first
        // space.
        String date = "";
        if (item instanceof Favourite) {
            viewHolder.title.setText(((Favourite) item).getTitle());
            date = ((Favourite) item).getDate();
        } else if (item instanceof Message) {
            viewHolder.title.setText(((Message) item).getTitle());
            date = ((Message) item).getCreateDate();
        } else if (item instanceof InfoSystem) {
            viewHolder.title.setText(((InfoSystem) item).getTitle());
            date = ((InfoSystem) item).getPublishDate();
        } else if (item instanceof InfoAnnualReport) {
            viewHolder.title.setText(((InfoAnnualReport) item).getTitle());
            date = ((InfoAnnualReport) item).getPublishDate();
        } else if (item instanceof RootCategory) {
            // Categories carry no date, so date stays empty and the date view is cleared.
            viewHolder.title.setText(((RootCategory) item).getName());
        }
        // the day alone, without the time
        viewHolder.date.setText(!TextUtils.isEmpty(date) ? date.split(" ")[0] : "");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;

        public ViewHolder(View mView) {
            super(mView);
            title = mView.findViewById(R.id.title);
            date = mView.findViewById(R.id.date);
        }
    }
}
