/*
 * Hosts article search: onCreate sets the layout and starts the presenter's loader, and
 * showCategories fills the fragment container with the category filter and wires the back button,
 * clear button and search field. showArticleSearchResults swaps in an article list for a chosen
 * category, sub category and search text. It pushes that list onto the back stack, so back returns
 * to the filter. findCachedView memoises view lookups by id, and any touch first hides the
 * keyboard.
 */
package com.evvitra.guide.ui.articlesearch.views;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.core.ui.articles.list.ArticleFragment;
import guide.app.core.ui.base.BaseActivity;
import app.common.core.ui.search.presenter.ArticleSearchPresenter;
import app.common.core.ui.search.views.ArticleSearchView;
import app.common.core.ui.search.views.SearchActionListener;
import guide.app.core.helper.AppUtils;

import com.evvitra.guide.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ArticleSearchActivity extends BaseActivity<ArticleSearchPresenter> implements ArticleSearchView {

    /**
     * Maps view ids to views for findCachedView; it is created on the first lookup.
     */
    public HashMap viewCache;

    @Override
    public ArticleSearchPresenter createPresenter() {
        return new ArticleSearchPresenter();
    }

    /**
     * Sets the layout and starts loading through the presenter.
     * @param bundle the bundle
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_article_search);
        this.presenter.loader.load();
    }

    /**
     * This method opens the article list for the given category, sub category and search text,
     * adding it to the back stack.
     */
    public final void showArticleSearchResults(String category, String subCategory,
                                               String searchText) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        ArticleFragment fragment = ArticleFragment.Companion.newInstance(
                false,
                new ArrayList<>(),
                category,
                subCategory,
                searchText);
        transaction.replace(R.id.fragmentContainer, fragment, "Article Fragment");
        // With this entry, back, including the ivBack button through onBackPressed, pops the
        // results and shows the category filter again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * This method opens the fragment with category filter list.
     */
    @Override
    public void showCategories() {

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        Fragment fragment = new CategoryFilterFragment();
        fragment.setArguments(bundle);
        // Not added to the back stack, so the filter is the base screen of the container.
        transaction.replace(R.id.fragmentContainer, fragment, null);
        // After this, ivBack gets action 0 and ivClear action 1, and the search field gets focus
        // and a SearchActionListener for its editor action, all looked up through findCachedView.
        transaction.commit();
        ((AppCompatImageView) this.findCachedView(R.id.ivBack))
                .setOnClickListener(new ArticleSearchClickListener(0, this));
        ((AppCompatImageView) this.findCachedView(R.id.ivClear))
                .setOnClickListener(new ArticleSearchClickListener(1, this));
        ((AppCompatEditText) this.findCachedView(R.id.etSearchText)).requestFocus();
        ((AppCompatEditText) this.findCachedView(R.id.etSearchText))
                .setOnEditorActionListener(new SearchActionListener(this));
    }

    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key; a null from findViewById is stored but reads as
        // absent, so a missing id is looked up again on every call.
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

    /**
     * Hides the keyboard on every touch while a view has the focus.
     * @param event of touch.
     * @return true to the event was handled else false.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // The keyboard is hidden before the event is passed on, so the touched view still receives
        // it, and the result is whatever normal dispatch returns.
        if (getCurrentFocus() != null) {
            AppUtils.hideKeyboard(this, getCurrentFocus());
        }

        return super.dispatchTouchEvent(event);
    }
}
