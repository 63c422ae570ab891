/*
 * Holds a tour's menu text, its preview map and video, its gallery images, its highlights and its
 * preview. Only the preview can be replaced after the object is built, through setTourPreview, so
 * a screen can fill it in once it has loaded. Every other field is only read here.
 */
package com.evvitra.guide.model;

import java.io.Serializable;
import java.util.List;

/** The tour menu's content of a tour. The preview is loaded from the backend when missing. */
public class TourMenu implements Serializable {
    private int id;
    private String title;
    private String description;
    private String detailTitle;
    private String detailText;
    private String detailExtra;
    private String previewMap;
    private String previewVideo;
    private List<Image> previewGallery;
    /**
     * Null until something assigns it, for example through setTourPreview.
     */
    private TourPreview tourPreview;
    private TourHighlight tourHighlight;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getDetailTitle() { return detailTitle; }
    public String getDetailText() { return detailText; }
    public String getDetailExtra() { return detailExtra; }
    public String getPreviewMap() { return previewMap; }
    public String getPreviewVideo() { return previewVideo; }
    public List<Image> getPreviewGallery() { return previewGallery; }
    public TourPreview getTourPreview() { return tourPreview; }
    public void setTourPreview(TourPreview tourPreview) { this.tourPreview = tourPreview; }
    public TourHighlight getTourHighlight() { return tourHighlight; }
}
