/*
 * Lays out a list of InteractionContainer sections, each shown either as a titled grid of icon
 * tiles or as a row of radio tabs above a ViewPager of lists. getItemViewType turns a container's
 * type into an ITEM_TYPE ordinal, and onCreateViewHolder picks the holder for that ordinal.
 * onBindViewHolder then builds nested InteractionChildAdapter1 or InteractionFragmentMidAdapter
 * instances that share this adapter's item click listener. In tabbed sections the tab radios,
 * their underline views and the pager pages are kept in the same index order. setViewPager and
 * setSelectIndedBar keep the checked tab, the visible underline and the current page in step,
 * whether the user taps a tab or swipes.
 */
package cn.brilelix.statecouncil.ui.adapter.interaction;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Interaction;
import cn.brilelix.statecouncil.data.model.InteractionContainer;
import cn.brilelix.statecouncil.ui.activity.ArticleListActivity_;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.commoninterface.OnPageChangeListenerImpl;
import cn.brilelix.statecouncil.ui.commoninterface.PagerAdapterImpl;
import cn.brilelix.statecouncil.util.DensityUtil;

import com.bilibili.magicasakura.widgets.TintRadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionMoreFragmentAdapter extends BaseAdapter {
    public InteractionMoreFragmentAdapter(Context context, List<InteractionContainer> mList) {
        super(context, mList);
    }

    @Override
    public int getItemViewType(int position) {
        // The container's type is compared with five constants in turn. TYPE1 to TYPE5 map to
        // ordinals 0 to 4, and any other value falls through to TYPE6.
        return InteractionContainer.TYPE1 == ((InteractionContainer) mList.get(position)).getType() ? ITEM_TYPE.TYPE1.ordinal()
                : InteractionContainer.TYPE2 == ((InteractionContainer) mList.get(position)).getType() ? ITEM_TYPE.TYPE2.ordinal()
                : InteractionContainer.TYPE3 == ((InteractionContainer) mList.get(position)).getType() ? ITEM_TYPE.TYPE3.ordinal()
                : InteractionContainer.TYPE4 == ((InteractionContainer) mList.get(position)).getType() ? ITEM_TYPE.TYPE4.ordinal()
                : InteractionContainer.TYPE5 == ((InteractionContainer) mList.get(position)).getType() ? ITEM_TYPE.TYPE5.ordinal()
                : ITEM_TYPE.TYPE6.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // TYPE1 and TYPE2 get the grid holder. TYPE3 to TYPE6 and any unexpected view type get the
        // tabbed holder built from adapter_service_moreinfo_detail.
        return viewType == ITEM_TYPE.TYPE1.ordinal() ? new ViewHolder1(inflateViewLayout(parent, R.layout.adapter_service_moreinfo_click))
                : viewType == ITEM_TYPE.TYPE2.ordinal() ? new ViewHolder1(inflateViewLayout(parent, R.layout.adapter_service_moreinfo_click))
                : viewType == ITEM_TYPE.TYPE3.ordinal() ? new ViewHolder3(inflateViewLayout(parent, R.layout.adapter_service_moreinfo_detail))
                : viewType == ITEM_TYPE.TYPE4.ordinal() ? new ViewHolder3(inflateViewLayout(parent, R.layout.adapter_service_moreinfo_detail))
                : viewType == ITEM_TYPE.TYPE5.ordinal() ? new ViewHolder3(inflateViewLayout(parent, R.layout.adapter_service_moreinfo_detail))
                : viewType == ITEM_TYPE.TYPE6.ordinal() ? new ViewHolder3(inflateViewLayout(parent, R.layout.adapter_service_moreinfo_detail))
                : new ViewHolder3(inflateViewLayout(parent, R.layout.adapter_service_moreinfo_detail));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        InteractionContainer container = (InteractionContainer) mList.get(i);
        final List<Interaction> interactions = container.getInteractions();
        // Only the first interaction is used here; an empty container leaves the row blank.
        if (holder instanceof InteractionMoreFragmentAdapter.ViewHolder1 && !interactions.isEmpty()) {
            ViewHolder1 holder1 = (ViewHolder1) holder;
            holder1.title.setText(interactions.get(0).getTitle());
            // The grid shows only the children of the first interaction. This list is used without
            // a null check, so getMobileNetWorkVOs must return a list.
            final List<Interaction> mobileNetWorkVOs = interactions.get(0).getMobileNetWorkVOs();
            // The column count equals the child count, up to four: 3 children give 3 columns in
            // one row, and 6 children give 4 columns that wrap to a second row. GridLayoutManager
            // needs a span count of at least one, so this branch needs at least one child.
            if (mobileNetWorkVOs.size() < 4) {
                holder1.recycleview.setLayoutManager(new GridLayoutManager(cxt, mobileNetWorkVOs.size()));
            } else {
                holder1.recycleview.setLayoutManager(new GridLayoutManager(cxt, 4));
            }
            InteractionChildAdapter1 interactionChildAdapter1 = new InteractionChildAdapter1(cxt, mobileNetWorkVOs);
            // Passing on this adapter's listener sends taps on a tile to the same handler as taps
            // elsewhere in the list.
            interactionChildAdapter1.setAdapterItemClickListen(mAdapterItemClickListen);
            holder1.recycleview.setAdapter(interactionChildAdapter1);
        } else if (holder instanceof InteractionMoreFragmentAdapter.ViewHolder3) {
            final ViewHolder3 viewHolder3 = (ViewHolder3) holder;
            // A recycled holder still carries the tabs of the section it showed before, so those
            // tabs are removed before new ones are added.
            viewHolder3.radioGroup.removeAllViews();
            final List<TintRadioButton> tintRadioButtons = new ArrayList<>();
            final List<View> lines = new ArrayList<>();
            lines.clear();
            tintRadioButtons.clear();

            // Each interaction becomes one tab whose radio and underline are stored at the same
            // index j. One index therefore addresses the tab, its underline and its pager page.
            for (int j = 0; j < interactions.size(); j++) {
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(cxt).inflate(R.layout.adapter_mymsglist, null, false);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                inflate.setLayoutParams(layoutParams);
                TintRadioButton tintRadioButton = inflate.findViewById(R.id.radio);
                View view = inflate.findViewById(R.id.line);
                lines.add(view);
                tintRadioButton.setText(interactions.get(j).getTitle());
                // The tab's view id is set to its index so the click handler can read the index
                // back from v.getId(). The tab's child position in the RadioGroup differs from j
                // because dividers sit between tabs.
                inflate.setId(j);
                if (0 == j)
                    tintRadioButton.setChecked(true);
                else
                    tintRadioButton.setChecked(false);
                tintRadioButtons.add(tintRadioButton);
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap rebuilds all the pages and opens the tapped index.
                        setViewPager(viewHolder3.viewPager, interactions, tintRadioButtons, lines, v.getId());
                    }
                });
                viewHolder3.radioGroup.addView(inflate);
                // Dividers go only between tabs, so three interactions give tab, divider, tab,
                // divider, tab. Each divider is one pixel wide, fills the group's height and has a
                // 10 dp margin above and below.
                if (j < interactions.size() - 1) {
                    View divider = LayoutInflater.from(cxt).inflate(R.layout.adapter_mid_servicelist, null, false);
                    RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.width = 1;
                    lp.setMargins(0, DensityUtil.dip2px(cxt, 10), 0, DensityUtil.dip2px(cxt, 10));
                    divider.setLayoutParams(lp);
                    viewHolder3.radioGroup.addView(divider);

                }
            }
            // With no interactions there are no tabs, and the pager keeps whatever adapter it had.
            if (interactions.size() > 0) {
                setViewPager(viewHolder3.viewPager, interactions, tintRadioButtons, lines, 0);
            }
        }

    }

    /**
     * 为每个分类填充一页列表，并按最长列表的条数设置高度
     */
    private void setViewPager(final ViewPager viewPager, final List<Interaction> interactions, final List<TintRadioButton> tintRadioButtons, final List<View> lines, int j) {
        viewPager.removeAllViews();
        setSelectIndedBar(tintRadioButtons, lines, j);
        ArrayList<View> viewList = new ArrayList<>();
        int size = 0;
        // Every interaction gets its own page holding a vertical list of its children, and size
        // tracks the longest of these lists.
        for (final Interaction interaction : interactions) {
            View view = LayoutInflater.from(cxt).inflate(R.layout.adapter_interaction_header, null);
            RecyclerView submsg = view.findViewById(R.id.submsg);
            submsg.setPadding(0, 0, 0, 0);
            submsg.setLayoutManager(new LinearLayoutManager(cxt));
            List<Interaction> l = interaction.getMobileNetWorkVOs();
            size = Math.max(size, l.size());
            InteractionFragmentMidAdapter mAdapter = new InteractionFragmentMidAdapter(cxt, l);
            mAdapter.setAdapterItemClickListen(mAdapterItemClickListen);
            submsg.setAdapter(mAdapter);
            LinearLayout linearLayout = view.findViewById(R.id.more);
            // The more link opens ArticleListActivity_ with a map holding this page's interaction
            // title, url and id.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> bundle = new HashMap<>();
                    bundle.put("title", interaction.getTitle());
                    bundle.put("url", interaction.getUrl());
                    bundle.put("id", interaction.getId());
                    cxt.openActivity(ArticleListActivity_.class, bundle);
                }
            });
            viewList.add(view);

        }
        // This cast requires the pager's parent to be a LinearLayout. The height in dp is the
        // longest list's count times 40, plus 60: lists of 2, 5 and 3 items give 5 × 40 + 60 = 260
        // dp.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        lp.height = DensityUtil.dip2px(cxt, size * 40 + 60);
        viewPager.setAdapter(new PagerAdapterImpl(viewList));
        viewPager.setCurrentItem(j);
        // Every call adds a page listener, so the earlier ones are cleared first so that a swipe
        // triggers only one of them.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int position) {
                // A swipe updates the tabs to match the page without rebuilding the pages.
                setSelectIndedBar(tintRadioButtons, lines, position);
            }
        });
    }


    /**
     * Checks only the radio at position and shows only its underline. The other underlines become
     * INVISIBLE, so they keep their space. A position outside the lists leaves every radio
     * unchecked and every underline hidden.
     */
    private void setSelectIndedBar(List<TintRadioButton> tintRadioButtons, List<View> lines, int position) {
        for (int i = 0; i < tintRadioButtons.size(); i++) {
            tintRadioButtons.get(i).setChecked(i == position);
        }
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * Holds the tab group, found by the id time, and the pager, found by the id reply.
     */
    class ViewHolder3 extends RecyclerView.ViewHolder {
        RadioGroup radioGroup;
        ViewPager viewPager;

        public ViewHolder3(View mView) {
            super(mView);
            this.radioGroup = mView.findViewById(R.id.time);
            this.viewPager = mView.findViewById(R.id.reply);
        }
    }

    /**
     * Holds the section title and the nested grid, found by the id num.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recycleview;

        public ViewHolder1(View mView) {
            super(mView);
            this.title = mView.findViewById(R.id.title);
            this.recycleview = mView.findViewById(R.id.num);

        }
    }

    /**
     * The ordinals 0 to 5 of these constants are the view type values passed between
     * getItemViewType and onCreateViewHolder.
     */
    protected enum ITEM_TYPE {
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6
    }

}
