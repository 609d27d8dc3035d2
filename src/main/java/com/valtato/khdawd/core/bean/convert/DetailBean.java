/*
 * Holds the detail image urls as given; getImages returns that same list object, or null when none
 * was set.
 */
package com.valtato.khdawd.core.bean.convert;

import java.util.List;

/**
 * A goods detail answer: the detail images, in order.
 */
public class DetailBean {

    private List<String> images;

    public DetailBean() {
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
