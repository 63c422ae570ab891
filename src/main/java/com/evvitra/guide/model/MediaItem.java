/*
 * One gallery entry, either an image or a YouTube video, with its address and the picture shown
 * for it.
 */
package com.evvitra.guide.model;

import java.io.Serializable;

/** An image or a video of a tour's media gallery. */
public class MediaItem implements Serializable {
    public enum Type { IMAGE, YOUTUBE }

    private final Type type;
    private final String url;
    private final String thumbnail;

    public MediaItem(Type type, String url, String thumbnail) {
        this.type = type;
        this.url = url;
        this.thumbnail = thumbnail;
    }

    /**
     * With no thumbnail given, the url doubles as the thumbnail, so an image item previews itself.
     */
    public MediaItem(Type type, String url) {
        this(type, url, url);
    }

    public Type getType() { return type; }
    public String getUrl() { return url; }
    public String getThumbnail() { return thumbnail; }
}
