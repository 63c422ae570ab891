/*
 * Holds the fields that tour stops and tour highlights share, and answers TourLocationInterface
 * from them so that screens can treat both alike. Likes and the liked flag are the only state a
 * caller can change; everything else is only read. Area name, highlight type, phone and website
 * answer null, and the bookmark flag answers false, so a subclass overrides the ones it carries.
 */
package com.evvitra.guide.model;

import java.util.ArrayList;
import java.util.List;

/** What tour locations and tour highlights both hold. */
public abstract class BaseTourLocation implements TourLocationInterface {
    private int id;
    private String title;
    private String description;
    private String shareMessage;
    private String thumbnail;
    private String mapMarker;
    private int likes;
    private boolean liked;
    private MapLocation location;
    /**
     * Starts as an empty list rather than null, and getImages hands out this same list.
     */
    private ArrayList<Image> images = new ArrayList<>();

    @Override public int getId() { return id; }
    @Override public String getTitle() { return title; }
    @Override public List<Image> getImages() { return images; }
    @Override public int getLikes() { return likes; }
    @Override public void setLikes(int likes) { this.likes = likes; }
    @Override public boolean isLiked() { return liked; }
    @Override public void setIsLiked(boolean liked) { this.liked = liked; }
    @Override public String getAreaName() { return null; }
    @Override public HighlightType getHighlightType() { return null; }
    @Override public String getPhone() { return null; }
    @Override public String getWebsite() { return null; }
    @Override public MapLocation getLocation() { return location; }
    @Override public String getDescription() { return description; }
    @Override public String getShareMessage() { return shareMessage; }
    @Override public String getThumbnail() { return thumbnail; }
    @Override public boolean getBookMarked() { return false; }
    @Override public String mapMarker() { return mapMarker; }
}
