/*
 * A highlight place that fills in the area name, highlight type, phone, website and bookmark flag,
 * which BaseTourLocation leaves as null or false.
 */
package com.evvitra.guide.model;

/** A highlight of a tour: a place near the route, in a category. */
public class TourHighlightItem extends BaseTourLocation {
    private int hId;
    private String areaName;
    private String phone;
    private String website;
    private boolean bookMarked;
    private HighlightType highlightType;

    public int gethId() { return hId; }
    @Override public String getAreaName() { return areaName; }
    @Override public HighlightType getHighlightType() { return highlightType; }
    @Override public String getPhone() { return phone; }
    @Override public String getWebsite() { return website; }
    @Override public boolean getBookMarked() { return bookMarked; }
    /**
     * The bookmark is the only field here that a caller can change; the rest are only read.
     */
    public void setBookMarked(boolean bookMarked) { this.bookMarked = bookMarked; }
}
