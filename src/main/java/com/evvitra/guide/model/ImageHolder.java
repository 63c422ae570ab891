package com.evvitra.guide.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Carries a list of images in an intent. */
public class ImageHolder implements Serializable {
    private final ArrayList<Image> images;

    public ImageHolder(List<Image> images) {
        this.images = new ArrayList<>(images);
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}
