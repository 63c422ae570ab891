/*
 * A tour as the app lists it, with its images, likes, price and menu content. Purchase state isn't
 * stored here: isPurchased asks the app's stored purchases by this tour's id on each call.
 */
package com.evvitra.guide.model;

import com.evvitra.guide.data.local.Prefs;

import java.io.Serializable;

/** A tour as the app lists it. Whether it is purchased is kept by the app (Prefs). */
public class TourButton implements Serializable {
    private int id;
    private int dataset_id_tour;
    private String islandImage;
    private String backgroundImage;
    private int likes;
    private boolean liked;
    private TourMenu tourMenu;
    private String price;

    public int getId() { return id; }
    public int getDataset_id_tour() { return dataset_id_tour; }
    public String getIslandImage() { return islandImage; }
    public String getBackgroundImage() { return backgroundImage; }
    public int getLikes() { return likes; }
    public boolean isLiked() { return liked; }
    public TourMenu getTourMenu() { return tourMenu; }
    public String getPrice() { return price; }

    /**
     * The answer can change between calls while this object stays the same, because it is looked
     * up by id each time.
     */
    public boolean isPurchased() {
        return Prefs.getPrefs().getPurchases().isTourPurchased(id);
    }
}
