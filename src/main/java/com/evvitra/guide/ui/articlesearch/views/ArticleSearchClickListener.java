/*
 * Handles clicks for ArticleSearchActivity's back and clear buttons with one listener type, where
 * the index given at construction selects the action; owner is cast to ArticleSearchActivity, so
 * it must be one.
 */
package com.evvitra.guide.ui.articlesearch.views;

import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.evvitra.guide.R;

public final class ArticleSearchClickListener implements View.OnClickListener {
    // 0 goes back, 1 clears the search text.
    public final int index;
    public final Object owner;

    @Override
    public final void onClick(View it) {
        switch(this.index) {
            case 0 :
                ((ArticleSearchActivity)owner).onBackPressed();
                break;
            case 1 :
                // Clearing the Editable in place empties the field without replacing its text
                // object.
                AppCompatEditText searchText = (AppCompatEditText)((ArticleSearchActivity)owner).findCachedView(R.id.etSearchText);
                Editable text = searchText.getText();
                text.clear();
                break;
            // Any other index throws a NullPointerException when clicked.
            default:
                throw null;
        }
    }

    public ArticleSearchClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }
}
