package com.evvitra.guide.model;

import java.io.Serializable;

/** A highlight category: its title, icon and the likes of its highlights. */
public class HighlightType implements Serializable {
    private int id;
    private String title;
    private String icon;
    private int likes;

    public HighlightType(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }
}
