package cn.brilelix.statecouncil.ui.fragment;

import cn.brilelix.statecouncil.data.model.Article;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass keeps List<Article> visible at runtime for Gson parsing.
 */
class ArticleFragment$2 extends TypeToken<List<Article>> {
    final ArticleFragment articleFragment;

    ArticleFragment$2(ArticleFragment articleFragment) {
        this.articleFragment = articleFragment;
    }
}
