/*
 * Binds Article items into rows of one layout, and leaves clicks and the item count to
 * BaseAdapter. A row shows its picture only when the flag given at construction is on and the
 * article has an image address, so the same adapter serves lists with and without pictures.
 */
package cn.brilelix.statecouncil.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.statecouncil.R;
import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.ui.adapter.base.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Article rows: picture (hidden when pictures are off or missing), name and date.
 */
public class ArticleAdapter extends BaseAdapter {
    /**
     * Fixed for the adapter's life. There is no setter, so switching picture mode means building a
     * new adapter.
     */
    private boolean showPicture;

    public ArticleAdapter(Context context, List<Article> list, boolean showPicture) {
        super(context, list);
        this.showPicture = showPicture;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateViewLayout(parent, R.layout.adapter_article));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Calling super first attaches BaseAdapter's click listener for this position.
        super.onBindViewHolder(holder, position);
        Article article = (Article) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(article.getName());
        viewHolder.date.setText(article.getDate());
        if (showPicture && !TextUtils.isEmpty(article.getImg())) {
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.img.setImageURI(article.getImg());
        } else {
            // GONE is set explicitly because holders are recycled; a row reused from an article
            // with a picture would otherwise keep showing that picture.
            viewHolder.img.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img;
        TextView title;
        TextView date;

        public ViewHolder(View mView) {
            super(mView);
            this.img = mView.findViewById(R.id.img);
            this.title = mView.findViewById(R.id.title);
            this.date = mView.findViewById(R.id.date);
        }
    }
}
