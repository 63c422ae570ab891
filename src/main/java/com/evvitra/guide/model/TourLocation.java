/*
 * A stop with its audio title and file reference, its position in the order, and flags for being
 * the start and for having a preview.
 */
package com.evvitra.guide.model;

/** A stop of a tour direction, with its audio. */
public class TourLocation extends BaseTourLocation {
    private String audioTitle;
    private String audio;
    private int order;
    private boolean startLocation;
    private boolean preview;

    public String getAudioTitle() { return audioTitle; }
    public String getAudio() { return audio; }
    public int getOrder() { return order; }
    public boolean isStartLocation() { return startLocation; }
    public boolean hasPreview() { return preview; }
}
