package com.evvitra.guide.model;

import java.io.Serializable;
import java.util.List;

/** What the detail, map and report screens read of a tour location or a tour highlight. */
public interface TourLocationInterface extends Serializable {
    int getId();

    String getTitle();

    List<Image> getImages();

    int getLikes();

    void setLikes(int likes);

    boolean isLiked();

    void setIsLiked(boolean liked);

    String getAreaName();

    HighlightType getHighlightType();

    String getPhone();

    String getWebsite();

    MapLocation getLocation();

    String getDescription();

    String getShareMessage();

    String getThumbnail();

    boolean getBookMarked();

    String mapMarker();
}
