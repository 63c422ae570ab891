package com.evvitra.guide.model.explore;

import java.io.Serializable;

/** An article of the app's content, in a category and an optional sub-category. */
public class ExploreTabArticleGroupItem implements Serializable {
    private int id;
    private String title;
    private String url;
    private String category;
    private String subCategory;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getCategory() { return category; }
    public String getSubCategory() { return subCategory; }
}
