package com.evvitra.guide.model;

import java.util.ArrayList;
import java.util.List;

/** A highlight of a tour: a place near the route, in a category. */
public class TourHighlightItem implements TourLocationInterface {
    private int id;
    private int hId;
    private String title;
    private String description;
    private String shareMessage;
    private String thumbnail;
    private String mapMarker;
    private String areaName;
    private String phone;
    private String website;
    private int likes;
    private boolean liked;
    private boolean bookMarked;
    private HighlightType highlightType;
    private MapLocation location;
    private ArrayList<Image> images = new ArrayList<>();

    @Override public int getId() { return id; }
    public int gethId() { return hId; }
    @Override public String getTitle() { return title; }
    @Override public List<Image> getImages() { return images; }
    @Override public int getLikes() { return likes; }
    @Override public void setLikes(int likes) { this.likes = likes; }
    @Override public boolean isLiked() { return liked; }
    @Override public void setIsLiked(boolean liked) { this.liked = liked; }
    @Override public String getAreaName() { return areaName; }
    @Override public HighlightType getHighlightType() { return highlightType; }
    @Override public String getPhone() { return phone; }
    @Override public String getWebsite() { return website; }
    @Override public MapLocation getLocation() { return location; }
    @Override public String getDescription() { return description; }
    @Override public String getShareMessage() { return shareMessage; }
    @Override public String getThumbnail() { return thumbnail; }
    @Override public boolean getBookMarked() { return bookMarked; }
    public void setBookMarked(boolean bookMarked) { this.bookMarked = bookMarked; }
    @Override public String mapMarker() { return mapMarker; }
}
