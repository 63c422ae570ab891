/*
 * A vertical section that inflates its layout; setArticles rebuilds its list with one title row
 * per article. Tapping a row starts WebArticleActivity for that article, and hideSection takes the
 * section out of the layout.
 */
package com.evvitra.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitra.guide.R;
import com.evvitra.guide.model.explore.ExploreTabArticleGroupItem;
import com.evvitra.guide.ui.webarticle.views.WebArticleActivity;

import java.util.List;

/** A titled list of articles; a tap opens the article. */
public class ArticleSection extends LinearLayout {
    public ArticleSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_article_section, this);
    }

    public void setArticles(List<ExploreTabArticleGroupItem> articles, int type) {
        LinearLayout list = findViewById(R.id.llArticles);
        // Clearing first makes each call replace the rows. An empty list leaves the section with
        // no rows.
        list.removeAllViews();
        for (ExploreTabArticleGroupItem article : articles) {
            TextView row = new TextView(getContext());
            row.setText(article.getTitle());
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(v -> WebArticleActivity.start(getContext(), article));
            list.addView(row);
        }
    }

    public void setArticleType(int type) {
    }

    public void hideSection() {
        // GONE, unlike INVISIBLE, also frees the space the section took.
        setVisibility(GONE);
    }
}
