package com.evvitra.guide.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The highlights of a tour: all of them, the top ten, and their categories. */
public class TourHighlight implements Serializable {
    private ArrayList<TourHighlightItem> allHighLights;
    private ArrayList<TourHighlightItem> tenHighLights;
    private ArrayList<HighlightType> allHighLightCategories;

    public ArrayList<TourHighlightItem> getAllHighLights() {
        return allHighLights;
    }

    public ArrayList<TourHighlightItem> getTenHighLights() {
        return tenHighLights;
    }

    public ArrayList<HighlightType> getAllHighLightCategories() {
        return allHighLightCategories;
    }
}
