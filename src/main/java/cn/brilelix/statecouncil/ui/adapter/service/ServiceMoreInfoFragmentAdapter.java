/*
 * Builds a list of service sections, each a ServMoreInfo whose show type picks one of three
 * layouts: a paged grid of nine entries per page with indicator dots, a single clickable row, or a
 * three-column grid capped at twelve entries with a toggle to show all. The grids are filled by
 * ServiceMoreInfoDetailAdapter, which gets this adapter as its click listener, so tapping an entry
 * comes back to onAdapterItemClickListen. Both the row click and the entry clicks open
 * WebViewActivity_ with a title, a URL and a fixed _date value. The focused dot drawable is chosen
 * from the current theme once, at construction.
 */
package cn.brilelix.statecouncil.ui.adapter.service;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.ServMoreInfo;
import cn.brilelix.statecouncil.ui.activity.WebViewActivity_;
import cn.brilelix.statecouncil.ui.adapter.PagerAdapterImpl;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;
import cn.brilelix.statecouncil.ui.commoninterface.OnPageChangeListenerImpl;
import cn.brilelix.statecouncil.util.DensityUtil;
import cn.brilelix.statecouncil.util.MSaveList;

import com.bilibili.magicasakura.widgets.TintImageView;
import com.sunhua.administrator.switchtheme.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务事项的适配器,更多界面
 */
public class ServiceMoreInfoFragmentAdapter extends BaseAdapter implements BaseAdapter.AdapterItemClickListen {
    //没有焦点时的点
    private int noFocusResId = R.drawable.point_gray;
    //焦点时的点
    private int focusResId = R.drawable.point_red;
    /**
     * Drawable id handed to every ServiceMoreInfoDetailAdapter created here; it is set to
     * shape_blank_black just before each creation.
     */
    private int textBgId;
    /**
     * Number of entries a collapsed grid shows; the copy loops stop at i <= 11, which gives the
     * same twelve entries.
     */
    private static final int DEFAULT_SIZE = 12;

    /**
     * setFocusResId reads the theme through cxt, so it must run after super has stored the
     * context.
     */
    public ServiceMoreInfoFragmentAdapter(Context context, List<ServMoreInfo> list) {
        super(context, list);
        setFocusResId();
    }


    /**
     * Called by the detail adapters with the tapped entry, which must be a MobileNetWorkVOsBean or
     * the cast throws; it sends that entry's title and URL to the web view screen.
     */
    @Override
    public void onAdapterItemClickListen(Object o) {
        ServMoreInfo.MobileNetWorkVOsBean mobileNetWorkVOsBean = (ServMoreInfo.MobileNetWorkVOsBean) o;
        Map<String, Object> objectMap = new HashMap();
        objectMap.put("_title", mobileNetWorkVOsBean.getTitle());
        objectMap.put("_url", mobileNetWorkVOsBean.getUrl());
        objectMap.put("_date", "CancelFavourit");
        cxt.openActivity(WebViewActivity_.class, objectMap);
    }


    /**
     * Themes 1, 2 and 3 map to red, green and blue focused dots; any other theme keeps the
     * previous value, which is red by default.
     */
    public void setFocusResId() {
        int currentTheme = ThemeHelper.getTheme(cxt);
        switch (currentTheme) {
            case 1:
                focusResId = R.drawable.point_red;
                break;
            case 2:
                focusResId = R.drawable.point_green;
                break;
            case 3:
                focusResId = R.drawable.point_blue;
                break;
            default:
                break;
        }
    }


    /**
     * The ordinals 0, 1 and 2 are used as the RecyclerView view type values.
     */
    protected enum ITEM_TYPE {TYPE_VIEW_PAGER, TYPE_CLICK, TYPE}

    /**
     * Show type 1 gives the pager, 2 gives the click row, and any other value gives the grid with
     * the more toggle.
     */
    @Override
    public int getItemViewType(int position) {
        return 1 == ((ServMoreInfo) mList.get(position)).getShowType() ? ITEM_TYPE.TYPE_VIEW_PAGER.ordinal() : 2 == ((ServMoreInfo) mList.get(position)).getShowType() ? ITEM_TYPE.TYPE_CLICK.ordinal() : ITEM_TYPE.TYPE.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to its own layout and holder class, which onBindViewHolder then
        // tells apart with instanceof.
        return viewType == ITEM_TYPE.TYPE_VIEW_PAGER.ordinal() ? new ViewHolderPager(inflateViewLayout(parent, R.layout.adapter_service_moreinfo_pager)) : viewType == ITEM_TYPE.TYPE_CLICK.ordinal() ? new ViewHolderClick(inflateViewLayout(parent, R.layout.adapter_service_moreinfo_click)) :
                new ViewHolder(inflateViewLayout(parent, R.layout.adapter_service_moreinfo));

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ServMoreInfo servMoreInfo = (ServMoreInfo) mList.get(position);
        // The last row gets a bottom margin of 20 pixels. Other rows are reset to 0 because a
        // recycled holder may still carry the margin from an earlier last position.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == getItemCount() - 1) {
            lp.bottomMargin = 20;
        } else {
            lp.bottomMargin = 0;
        }
        holder.itemView.setLayoutParams(lp);
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.title.setText(servMoreInfo.getTitle());
            // A new three-column layout manager and a new detail adapter are attached on each
            // bind, so a recycled holder shows only this section's entries.
            viewHolder.recy.setLayoutManager(new GridLayoutManager(cxt, 3));
            textBgId = R.drawable.shape_blank_black;
            final List<ServMoreInfo.MobileNetWorkVOsBean> mobileNetWorkVOsBeens = servMoreInfo.getMobileNetWorkVOs();
            // tempBeens is the list given to the detail adapter; the click listener below refills
            // it in place and then notifies that adapter. With 20 entries it starts with the first
            // 12.
            final List<ServMoreInfo.MobileNetWorkVOsBean> tempBeens = new MSaveList<>();
            for (int i = 0; i < mobileNetWorkVOsBeens.size() && i <= 11; i++) {
                tempBeens.add(mobileNetWorkVOsBeens.get(i));
            }
            final ServiceMoreInfoDetailAdapter serviceMoreInfoDetailAdapter = new ServiceMoreInfoDetailAdapter(cxt, this, tempBeens, textBgId);
            viewHolder.recy.setAdapter(serviceMoreInfoDetailAdapter);
            // The toggle appears only above twelve entries; exactly twelve entries fit fully and
            // hide it.
            if (mobileNetWorkVOsBeens.size() <= DEFAULT_SIZE) {
                viewHolder.more.setVisibility(View.GONE);
            } else {
                viewHolder.more.setVisibility(View.VISIBLE);
            }
            viewHolder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More than twelve entries shown means the grid is expanded, so it collapses
                    // back to the first twelve with a downward arrow. Otherwise it expands to all
                    // entries with an upward arrow.
                    if (tempBeens.size() > DEFAULT_SIZE) {
                        viewHolder.morePng.setImageResource(R.drawable.downward);
                        viewHolder.morePng.setImageTintList(R.color.red_color_primary);
                        tempBeens.clear();
                        for (int i = 0; i < mobileNetWorkVOsBeens.size() && i <= 11; i++) {
                            tempBeens.add(mobileNetWorkVOsBeens.get(i));
                        }
                    } else {
                        tempBeens.clear();
                        viewHolder.morePng.setImageResource(R.drawable.upward);
                        viewHolder.morePng.setImageTintList(R.color.red_color_primary);
                        tempBeens.addAll(mobileNetWorkVOsBeens);
                    }

                    serviceMoreInfoDetailAdapter.notifyDataSetChanged();
                }
            });

        } else if (holder instanceof ViewHolderPager) {
            ViewHolderPager holderPager = (ViewHolderPager) holder;
            holderPager.title.setText(servMoreInfo.getTitle());
            // An empty list leaves the pager without pages, dots or height.
            if (servMoreInfo.getMobileNetWorkVOs().size() > 0) {
                List<ServMoreInfo.MobileNetWorkVOsBean> mobileNetWorkVOs = servMoreInfo.getMobileNetWorkVOs();
                LinearLayout.LayoutParams viewPagerLp = (LinearLayout.LayoutParams) holderPager.viewPager.getLayoutParams();
                ContextCompat.getDrawable(cxt, R.drawable.ic_people_service);
                int cellHeight = 0;
                // More than nine entries get a fixed 162dp, three rows of 54dp, since one page
                // holds at most nine. Otherwise rows are counted by rounding entries / 3 up: 7
                // entries give 3 rows and 162dp, and 4 entries give 2 rows and 108dp. cellHeight
                // is 0, so only the dp term counts.
                if (mobileNetWorkVOs.size() > 9) {
                    viewPagerLp.height = cellHeight + DensityUtil.dip2px(cxt, 162f);
                } else {
                    int i;
                    if (mobileNetWorkVOs.size() % 3 == 0) {
                        i = mobileNetWorkVOs.size() / 3;
                    } else {
                        i = mobileNetWorkVOs.size() / 3 + 1;
                    }
                    viewPagerLp.height = cellHeight * i + DensityUtil.dip2px(cxt, 18f * 3 * i);
                }
            } else {
                holderPager.viewPager.getLayoutParams().height = 0;
            }
            // Runs even for an empty list, so pages and dots left from a recycled holder are
            // removed.
            setViewPager(holderPager.viewPager, holderPager.viewPoints, servMoreInfo.getMobileNetWorkVOs());
        } else if (holder instanceof ViewHolderClick) {
            // Only the click row calls the BaseAdapter bind.
            super.onBindViewHolder(holder, position);
            final ViewHolderClick holderClick = (ViewHolderClick) holder;
            holderClick.title.setText(servMoreInfo.getTitle());
            holderClick.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> objectMap = new HashMap();
                    // servMoreInfo is captured from this bind, so the tap sends the title and URL
                    // of the section bound here.
                    objectMap.put("_title", servMoreInfo.getTitle());
                    objectMap.put("_url", servMoreInfo.getUrl());
                    objectMap.put("_date", "CancelFavourit");
                    cxt.openActivity(WebViewActivity_.class, objectMap);

                }
            });
        }
    }


    /**
     * 设置ViewPager 和 ViewPagerPoint
     *
     * @param vp
     */
    private void setViewPager(final ViewPager vp, LinearLayout viewPoints, List<ServMoreInfo.MobileNetWorkVOsBean> listAll) {
        // Removes child views left on the pager before the new adapter is set.
        vp.removeAllViews();
        int pageSize;
        // The page count is the entry count divided by nine, rounded up: 20 entries give 3 pages
        // holding 9, 9 and 2. An empty list gives 0 pages.
        if (listAll.size() % 9 != 0) {
            pageSize = listAll.size() / 9 + 1;
        } else {
            pageSize = listAll.size() / 9;
        }
        ArrayList<View> viewList = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            // Each page inflates its own recycleview layout, which holds a three-column grid.
            View view = LayoutInflater.from(cxt).inflate(R.layout.recycleview, null);
            RecyclerView recyclerView = view.findViewById(R.id.recycleview);
            recyclerView.setPadding(0, 0, 0, 0);
            recyclerView.setLayoutManager(new GridLayoutManager(cxt, 3));
            List<ServMoreInfo.MobileNetWorkVOsBean> list2 = new MSaveList<>();
            // Copies the slice starting at i * 9, stopping early on the last page when fewer than
            // nine entries remain.
            for (int j = 0; j < 9; j++) {
                if (i * 9 + j < listAll.size())
                    list2.add(listAll.get(i * 9 + j));
            }
            textBgId = R.drawable.shape_blank_black;
            recyclerView.setAdapter(new ServiceMoreInfoDetailAdapter(cxt, this, list2, textBgId));
            viewList.add(view);
        }
        final ImageView[] imageViews = new ImageView[pageSize];
        // Old dots are removed first. New ones, 15 by 10 pixels each, are added only when there is
        // more than one page, with the first dot shown as focused to match the pager's starting
        // page.
        viewPoints.removeAllViews();
        if (pageSize > 1)
            for (int i = 0; i < pageSize; i++) {
                ImageView imageView = new ImageView(cxt);
                imageView.setLayoutParams(new LinearLayoutCompat.LayoutParams(15, 10));
                imageViews[i] = imageView;
                if (i == 0) {
                    imageViews[i].setBackgroundResource(focusResId);
                } else {
                    imageViews[i].setBackgroundResource(noFocusResId);
                }
                viewPoints.addView(imageView);
            }
        vp.setAdapter(new PagerAdapterImpl(viewList));
        // Listeners from earlier binds are cleared, so only the one tied to this call's imageViews
        // array responds.
        vp.clearOnPageChangeListeners();
        vp.addOnPageChangeListener(new OnPageChangeListenerImpl() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Marks the selected page's dot as focused and every other dot as unfocused.
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[position].setBackgroundResource(focusResId);
                    if (position != i) {
                        imageViews[i].setBackgroundResource(noFocusResId);
                    }
                }
            }
        });
    }


    class ViewHolderHorizontal extends RecyclerView.ViewHolder {
        LinearLayout ly1;
        LinearLayout ly2;

        public ViewHolderHorizontal(View mView) {
            super(mView);
            ly1 = mView.findViewById(R.id.cell_child_data);
            ly2 = mView.findViewById(R.id.title_from_to_dots);
        }
    }


    /**
     * Holder for show type 1: a title, the pager, and the row that holds the page dots.
     */
    class ViewHolderPager extends RecyclerView.ViewHolder {
        TextView title;
        ViewPager viewPager;
        LinearLayout viewPoints;

        public ViewHolderPager(View mView) {
            super(mView);
            title = mView.findViewById(R.id.title);
            viewPager = mView.findViewById(R.id.viewPager);
            viewPoints = mView.findViewById(R.id.viewPoints);
        }
    }


    /**
     * Holder for show type 2: only a title, while the whole item view takes the click.
     */
    class ViewHolderClick extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolderClick(View mView) {
            super(mView);
            title = mView.findViewById(R.id.title);
        }
    }


    /**
     * Holder for the default type: the grid, its title, and the more toggle with its arrow icon.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recy;
        TextView title;
        TintImageView morePng;
        LinearLayout more;

        public ViewHolder(View mView) {
            super(mView);
            recy = mView.findViewById(R.id.recy);
            title = mView.findViewById(R.id.title);
            more = mView.findViewById(R.id.more);
            morePng = mView.findViewById(R.id.more_png);
        }
    }


    class ViewHolderVertical extends RecyclerView.ViewHolder {
        RecyclerView recy;
        TextView title;
        LinearLayout more;

        public ViewHolderVertical(View mView) {
            super(mView);
            recy = mView.findViewById(R.id.submsg);
            title = mView.findViewById(R.id.title);
            more = mView.findViewById(R.id.more);
        }
    }


}
