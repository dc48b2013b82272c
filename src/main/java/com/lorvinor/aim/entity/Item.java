package com.lorvinor.aim.entity;

import android.graphics.Bitmap;

/**
 * A dashboard tile: its title, which also identifies the tile when clicked, and its icon.
 */
public class Item {

    private String title;
    private Bitmap image;


    public Item(String title, Bitmap image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getImage() {
        return image;
    }
}
