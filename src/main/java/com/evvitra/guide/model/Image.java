/*
 * One image's source string, which the gallery passes to the image loader.
 */
package com.evvitra.guide.model;

import java.io.Serializable;

public class Image implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }
}
