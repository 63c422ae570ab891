/*
 * One item of a stop group, carrying its images; that list starts null.
 */
package com.evvitra.guide.model;

import java.io.Serializable;
import java.util.List;

public class TourStopGroupItem implements Serializable {
    private List<Image> tourStopGroupItemImages;

    public List<Image> getTourStopGroupItemImages() {
        return tourStopGroupItemImages;
    }
}
