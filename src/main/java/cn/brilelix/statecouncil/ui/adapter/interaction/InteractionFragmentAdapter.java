/*
 * Builds the interaction tab from one list of Article items, where each item's showType picks its
 * row layout. The rows are: a header that holds a four-column grid of message categories, section
 * titles, a more button that opens the article list for its section, and plain article rows. The
 * categories are passed in separately and feed only the header's inner grid, whose cells open the
 * message form for that board. Only article rows go through BaseAdapter's click handling; the
 * header grid cells and the button row set their own listeners.
 */
package cn.brilelix.statecouncil.ui.adapter.interaction;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.data.model.MsgCategory;
import cn.brilelix.statecouncil.ui.activity.ArticleListActivity_;
import cn.brilelix.statecouncil.ui.activity.interaction.SubMsgActvity_;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interaction tab rows by Article.showType: "header" (message categories), "articleTitle",
 * "articleBtn" (更多), any other an article.
 */
public class InteractionFragmentAdapter extends BaseAdapter {

    /**
     * View type codes. getItemViewType returns them, and onCreateViewHolder and onBindViewHolder
     * read them back.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_BTN = 2;
    private static final int TYPE_ARTICLE = 3;

    private List<MsgCategory> categories;

    public InteractionFragmentAdapter(Context context, List<Article> articles, List<MsgCategory> categories) {
        super(context, articles);
        this.categories = categories;
    }

    @Override
    public int getItemViewType(int position) {
        // Any showType other than the three names falls through to an article row. A null showType
        // also gives TYPE_ARTICLE, because equals is called on the literal.
        String showType = ((Article) mList.get(position)).getShowType();
        return "header".equals(showType) ? TYPE_HEADER
                : "articleTitle".equals(showType) ? TYPE_TITLE
                : "articleBtn".equals(showType) ? TYPE_BTN
                : TYPE_ARTICLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The button row reuses TitleHolder with the button layout, and binding never sets its
        // title.
        return viewType == TYPE_HEADER ? new HeaderHolder(inflateViewLayout(parent, R.layout.adapter_interaction_header))
                : viewType == TYPE_TITLE ? new TitleHolder(inflateViewLayout(parent, R.layout.adapter_interaction_title))
                : viewType == TYPE_BTN ? new TitleHolder(inflateViewLayout(parent, R.layout.adapter_interaction_btn))
                : new ArticleHolder(inflateViewLayout(parent, R.layout.cell_content_layout));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Article article = (Article) mList.get(position);
        // The header is found by holder class, but the other rows by view type, because title rows
        // and button rows share the TitleHolder class.
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // A new layout manager and a new inner adapter are made on every bind of the header,
            // so the grid shows the category list as it is at bind time.
            headerHolder.submsg.setLayoutManager(new GridLayoutManager(cxt, 4));
            headerHolder.submsg.setAdapter(new CategoryAdapter(cxt, categories));
        } else if (getItemViewType(position) == TYPE_TITLE) {
            ((TitleHolder) holder).title.setText(article.getTitle());
        } else if (getItemViewType(position) == TYPE_BTN) {
            // The button row sets its own listener and skips super, so the adapter-level callback
            // never fires for it. The article list opens with the button's name as its title, plus
            // its url and id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> bundle = new HashMap<>();
                    bundle.put("title", article.getName());
                    bundle.put("url", article.getUrl());
                    bundle.put("id", article.getId());
                    cxt.openActivity(ArticleListActivity_.class, bundle);
                }
            });
        } else {
            // Only article rows call super, so only article rows report clicks to the adapter's
            // listener.
            super.onBindViewHolder(holder, position);
            ArticleHolder articleHolder = (ArticleHolder) holder;
            articleHolder.title.setText(article.getName());
            // The date is cut to its first space-separated part, as in TitleDateAdapter, and an
            // empty date clears the view.
            articleHolder.date.setText(!TextUtils.isEmpty(article.getDate()) ? article.getDate().split(" ")[0] : "");
        }
    }

    /**
     * The message categories: a cell opens the form to write to that board.
     */
    class CategoryAdapter extends BaseAdapter {

        CategoryAdapter(Context context, List<MsgCategory> list) {
            super(context, list);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryHolder(inflateViewLayout(parent, R.layout.adapter_leader));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each cell sets its own listener and skips BaseAdapter's. The form starts with the
            // category's name, board id and local flag, which become the _name, _indicatorId and
            // _isLocal of SubMsgActvity.
            final MsgCategory category = (MsgCategory) mList.get(position);
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            categoryHolder.title.setText(category.getName());
            // Every cell uses the same icon; only the name changes from cell to cell.
            categoryHolder.image.setImageResource(R.drawable.ic_people_service);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubMsgActvity_.intent(cxt)._name(category.getName())._indicatorId(category.getIndicatorId())
                            ._isLocal(category.isLocal()).start();
                }
            });
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        RecyclerView submsg;

        HeaderHolder(View mView) {
            super(mView);
            submsg = mView.findViewById(R.id.submsg);
            // The header layout's more view is hidden here, since the tab's more buttons are rows
            // of their own.
            mView.findViewById(R.id.more).setVisibility(View.GONE);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;

        TitleHolder(View mView) {
            super(mView);
            title = mView.findViewById(R.id.title);
        }
    }

    class ArticleHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;

        ArticleHolder(View mView) {
            super(mView);
            title = mView.findViewById(R.id.title);
            date = mView.findViewById(R.id.date);
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        CategoryHolder(View mView) {
            super(mView);
            title = mView.findViewById(R.id.title);
            image = mView.findViewById(R.id.image);
        }
    }
}
