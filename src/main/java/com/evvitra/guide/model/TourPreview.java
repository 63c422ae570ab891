/*
 * Holds what a tour shows before it starts: its directions, route points, map center and zoom,
 * related and hand-picked articles, and know-before-you-go text. Directions are looked up by id,
 * falling back to the first one.
 */
package com.evvitra.guide.model;

import com.evvitra.guide.model.explore.ExploreTabArticleGroupItem;

import java.io.Serializable;
import java.util.ArrayList;

/** What a tour shows before it is started: its directions, route, map and articles. */
public class TourPreview implements Serializable {
    /**
     * Starts empty rather than null.
     */
    private ArrayList<TourDirection> directions = new ArrayList<>();
    private ArrayList<MapLocation> tourRoute;
    private MapLocation mapCenter;
    /**
     * Zero when nothing sets it.
     */
    private float mapZoom;
    private ArrayList<ExploreTabArticleGroupItem> tourRelatedArticle;
    private ArrayList<ExploreTabArticleGroupItem> tourHandPickArticle;
    private String tourKnowBeforeYouGo;

    public ArrayList<TourDirection> getDirections() {
        return directions;
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    public TourDirection getFirstDirection() {
        return directions.get(0);
    }

    /** The direction of that id, or the first one when none has it. */
    public TourDirection getTourDirection(int directionId) {
        // A linear scan in list order, so with duplicate ids the earliest direction wins, and an
        // unknown id on an empty list throws from getFirstDirection.
        for (TourDirection direction : directions) {
            if (direction.getId() == directionId) {
                return direction;
            }
        }
        return getFirstDirection();
    }

    public ArrayList<MapLocation> getTourRoute() {
        return tourRoute;
    }

    public MapLocation getMapCenter() {
        return mapCenter;
    }

    public float getMapZoom() {
        return mapZoom;
    }

    public ArrayList<ExploreTabArticleGroupItem> getTourRelatedArticle() {
        return tourRelatedArticle;
    }

    public ArrayList<ExploreTabArticleGroupItem> getTourHandPickArticle() {
        return tourHandPickArticle;
    }

    public String getTourKnowBeforeYouGo() {
        return tourKnowBeforeYouGo;
    }
}
