package org.vv.camera.pro;

/**
 * One row of PopMenu: a label and the drawable shown beside it.
 */
public class PopMenuItem {

    private String name;
    private int imageId;

    public PopMenuItem(String name, int imageId) {
        this.name = name;
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }
}
