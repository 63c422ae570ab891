/*
 * Holds the app's tours, articles and config, each starting non-null, and answers lookups by
 * linear scans over the tours. Tours without a menu or highlights, or with null highlight lists,
 * are skipped. Every lookup returns the first match or null.
 */
package com.evvitra.guide.model;

import com.evvitra.guide.model.explore.ExploreTabArticleGroupItem;

import java.util.ArrayList;
import java.util.List;

/** The app's content: its tours, its articles and its config, kept in Prefs as JSON. */
public class AppContent {
    private List<TourButton> tours = new ArrayList<>();
    private List<ExploreTabArticleGroupItem> articles = new ArrayList<>();
    private Config config = new Config();

    public List<TourButton> getTours() { return tours; }
    public List<ExploreTabArticleGroupItem> getArticles() { return articles; }
    public Config getConfig() { return config; }

    public TourButton getTourButton(int tourId) {
        for (TourButton tour : tours) {
            if (tour.getId() == tourId) {
                return tour;
            }
        }
        return null;
    }

    private static TourHighlight highlightsOf(TourButton tour) {
        return tour.getTourMenu() == null ? null : tour.getTourMenu().getTourHighlight();
    }

    public TourHighlightItem getTourHighlight(int highlightId) {
        for (TourButton tour : tours) {
            TourHighlight highlight = highlightsOf(tour);
            // Highlight ids are searched across every tour; if two tours hold the same id, the
            // earlier tour's item wins.
            if (highlight == null || highlight.getAllHighLights() == null) continue;
            for (TourHighlightItem item : highlight.getAllHighLights()) {
                if (item.getId() == highlightId) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The category, among its tour's categories, that the highlight belongs to. */
    public HighlightType getHighLightCategory(TourHighlightItem item) {
        // A null item, or an item with no highlight type, has no category.
        if (item == null || item.getHighlightType() == null) return null;
        for (TourButton tour : tours) {
            TourHighlight highlight = highlightsOf(tour);
            if (highlight == null || highlight.getAllHighLights() == null
                    || highlight.getAllHighLightCategories() == null
                    || !highlight.getAllHighLights().contains(item)) continue;
            for (HighlightType type : highlight.getAllHighLightCategories()) {
                if (type.getId() == item.getHighlightType().getId()) {
                    return type;
                }
            }
        }
        return null;
    }
}
