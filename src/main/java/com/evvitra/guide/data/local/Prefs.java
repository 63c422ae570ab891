/*
 * Wraps a private SharedPreferences file. Structured values are stored there as Gson JSON strings
 * under fixed keys, and counters and flags as plain ints and booleans. Content is read once and
 * cached in memory until setContent replaces it, and only saveContent writes it back. Id sets such
 * as purchases, disclaimers and downloaded maps share readIds and markId, and bookmarks are read,
 * changed and rewritten whole on each call.
 */
package com.evvitra.guide.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvitra.guide.R;
import com.evvitra.guide.app.App;
import com.evvitra.guide.model.ActiveTour;
import com.evvitra.guide.model.AppContent;
import com.evvitra.guide.model.AppSurvey;
import com.evvitra.guide.model.TourHighlightItem;
import com.evvitra.guide.model.explore.ExploreTabArticleGroupItem;
import com.evvitra.guide.net.responses.ReviewResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's store: its content (JSON), the user's bookmarks, purchases and session state, and the
 * backend's base URL.
 */
public class Prefs {
    private static Prefs prefs;

    private final App app;
    private final SharedPreferences store;
    private final Gson gson = new Gson();
    private final Purchases purchases;
    /**
     * Held in memory only, so a new Prefs starts with an inactive tour even though resumed_tour
     * and last_active_tour_id persist.
     */
    private final ActiveTour currentTour = new ActiveTour();
    private AppContent content;

    private Prefs(App app) {
        this.app = app;
        this.store = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        this.purchases = new Purchases(this);
    }

    public static Prefs getPrefs() {
        // Compares by identity: a new Prefs is made when none exists or when the App instance has
        // changed. A new Prefs also drops the cached content and the current tour.
        if (prefs == null || prefs.app != App.getApp()) {
            prefs = new Prefs(App.getApp());
        }
        return prefs;
    }

    // --- stored values

    <T> T read(String key, Type type, T fallback) {
        String json = store.getString(key, null);
        T value = json == null ? null : gson.<T>fromJson(json, type);
        // A missing key and a stored JSON null both give the fallback; for example, no
        // bookmark_articles entry gives a new empty list.
        return value == null ? fallback : value;
    }

    void write(String key, Object value) {
        // apply() writes to disk in the background, but the in-memory SharedPreferences already
        // holds the new value, so a read right after sees it.
        store.edit().putString(key, gson.toJson(value)).apply();
    }

    Set<Integer> readIds(String key) {
        // The fallback is a new HashSet on each call, so callers may change the returned set
        // freely.
        return read(key, new TypeToken<HashSet<Integer>>() {}.getType(), new HashSet<Integer>());
    }

    void markId(String key, int id, boolean marked) {
        // Reads, changes and rewrites the whole set: markId("maps_downloaded", 7, true) on {3}
        // writes {3, 7}, and adding an id already present writes the same set.
        Set<Integer> ids = readIds(key);
        if (marked) ids.add(id); else ids.remove(id);
        write(key, ids);
    }

    // --- content

    public AppContent getContent() {
        if (content == null) {
            // Falls back to an empty AppContent when nothing is stored; after setContent(null),
            // the next call loads from the store again.
            content = read("content", AppContent.class, new AppContent());
        }
        return content;
    }

    public void setContent(AppContent content) {
        // Replaces only the in-memory copy; saveContent is what persists it.
        this.content = content;
    }

    public void saveContent() {
        write("content", getContent());
    }

    // --- settings

    /** The backend's base URL, ending with a slash. */
    public String getBaseUrl() {
        // A stored value wins; the backend_url string resource is used until setBaseUrl stores
        // one.
        return store.getString("base_url", app.getString(R.string.backend_url));
    }

    public void setBaseUrl(String baseUrl) {
        store.edit().putString("base_url", baseUrl).apply();
    }

    /** 1 for kilometres, 2 for miles. */
    public int getUnitSwitch() {
        return store.getInt("unit_switch", 1);
    }

    public boolean isUserInGuestMode() {
        return store.getBoolean("guest_mode", false);
    }

    public Purchases getPurchases() {
        return purchases;
    }

    // --- bookmarks

    public List<ExploreTabArticleGroupItem> getBookmarkArticles() {
        return read("bookmark_articles", new TypeToken<ArrayList<ExploreTabArticleGroupItem>>() {}.getType(),
                new ArrayList<ExploreTabArticleGroupItem>());
    }

    public void addBookmarkArticle(ExploreTabArticleGroupItem article) {
        List<ExploreTabArticleGroupItem> articles = getBookmarkArticles();
        articles.add(article);
        write("bookmark_articles", articles);
    }

    public void deleteBookmarkArticle(int articleId) {
        List<ExploreTabArticleGroupItem> articles = getBookmarkArticles();
        // Walks backwards so that removing index i does not shift the entries still to be checked,
        // and every entry with that id is removed.
        for (int i = articles.size() - 1; i >= 0; i--) {
            if (articles.get(i).getId() == articleId) articles.remove(i);
        }
        write("bookmark_articles", articles);
    }

    public List<TourHighlightItem> getBookmarkHighlights() {
        return read("bookmark_highlights", new TypeToken<ArrayList<TourHighlightItem>>() {}.getType(),
                new ArrayList<TourHighlightItem>());
    }

    /** Bookmarks the content's highlight of that id. */
    public void addBookmarkHighlights(int highlightId) {
        TourHighlightItem highlight = getContent().getTourHighlight(highlightId);
        // An id that is not in the content leaves the bookmarks unchanged.
        if (highlight == null) return;
        // Removing any earlier copy first keeps one bookmark per id, the content's current copy,
        // now at the end of the list.
        List<TourHighlightItem> bookmarks = bookmarkHighlightsWithout(highlightId);
        bookmarks.add(highlight);
        write("bookmark_highlights", bookmarks);
    }

    public void deleteBookmarkHighlights(int highlightId) {
        write("bookmark_highlights", bookmarkHighlightsWithout(highlightId));
    }

    private List<TourHighlightItem> bookmarkHighlightsWithout(int highlightId) {
        List<TourHighlightItem> bookmarks = getBookmarkHighlights();
        for (int i = bookmarks.size() - 1; i >= 0; i--) {
            if (bookmarks.get(i).getId() == highlightId) bookmarks.remove(i);
        }
        return bookmarks;
    }

    /** Replaces the bookmark at that index with the content's current copy of the highlight. */
    public void updateBookmarkHighlight(int highlightId, int index) {
        TourHighlightItem highlight = getContent().getTourHighlight(highlightId);
        List<TourHighlightItem> bookmarks = getBookmarkHighlights();
        // An id not in the content, or an index past the end, leaves the list as it was; for
        // example, index 3 on 3 bookmarks does nothing.
        if (highlight == null || index >= bookmarks.size()) return;
        bookmarks.set(index, highlight);
        write("bookmark_highlights", bookmarks);
    }

    // --- app survey

    /** Keeps the survey event (shown or not, answers) under its id. */
    public void updateEventDetail(AppSurvey.EventDetails eventDetails) {
        Map<Integer, AppSurvey.EventDetails> events = read("event_details",
                new TypeToken<HashMap<Integer, AppSurvey.EventDetails>>() {}.getType(),
                new HashMap<Integer, AppSurvey.EventDetails>());
        // Keyed by event id, so later details for the same event replace the earlier ones.
        events.put(eventDetails.getEventId(), eventDetails);
        write("event_details", events);
    }

    // --- session

    public int getAppOpenCount() {
        return store.getInt("app_open_count", 0);
    }

    public void countAppOpen() {
        // Called from App.onCreate, so it counts process starts; the first start stores 1.
        store.edit().putInt("app_open_count", getAppOpenCount() + 1).apply();
    }

    public int getRatePopupShownCount() {
        return store.getInt("rate_popup_shown_count", 0);
    }

    public void countRatePopupShown() {
        store.edit().putInt("rate_popup_shown_count", getRatePopupShownCount() + 1).apply();
    }

    public ReviewResponse getReviewResponse() {
        // Null when no review response has been stored.
        return read("review_response", ReviewResponse.class, null);
    }

    public void setReviewResponse(ReviewResponse reviewResponse) {
        write("review_response", reviewResponse);
    }

    public boolean isItDeletedTour(int tourId) {
        return readIds("deleted_tours").contains(tourId);
    }

    public boolean isMapDownloadCompleted(int datasetId) {
        return readIds("maps_downloaded").contains(datasetId);
    }

    public void setMapDownloadCompleted(int datasetId) {
        markId("maps_downloaded", datasetId, true);
    }

    public boolean isTourDisclaimerShown(int tourId) {
        return readIds("disclaimers_shown").contains(tourId);
    }

    public void setTourDisclaimerShown(int tourId) {
        markId("disclaimers_shown", tourId, true);
    }

    public boolean isResumedTour() {
        return store.getBoolean("resumed_tour", false);
    }

    public int getLastActiveTourId() {
        return store.getInt("last_active_tour_id", -1);
    }

    /** The tour being taken now; a started tour also becomes the one to resume. */
    public ActiveTour getCurrentTour() {
        return currentTour;
    }

    public void startTour(int tourId, int directionId) {
        currentTour.activate(tourId, directionId);
        // Persists the resume flag and the tour id so they survive restarts, unlike currentTour
        // itself.
        store.edit().putBoolean("resumed_tour", true).putInt("last_active_tour_id", tourId).apply();
    }
}
