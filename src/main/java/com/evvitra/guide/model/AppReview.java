/*
 * Holds one review's name, text, date and rating as read-only values; expanded is mutable view
 * state and, being transient, is left out of Java serialization and Gson.
 */
package com.evvitra.guide.model;

import java.io.Serializable;

/** One user's review of the app. */
public class AppReview implements Serializable {
    private String name;
    private String text;
    private String date;
    private float rating;
    private transient boolean expanded;

    public String getName() { return name; }
    public String getText() { return text; }
    public String getDate() { return date; }
    public float getRating() { return rating; }
    public boolean isExpanded() { return expanded; }
    public void setExpanded(boolean expanded) { this.expanded = expanded; }
}
