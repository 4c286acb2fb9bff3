/*
 * Holds one category from the server. toString returns the title, so an ArrayAdapter lists
 * categories by title.
 */
package com.talnefen.attitudevideostatus.model;

public class Category {

    private int id;
    private String title;
    private String image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    @Override
    public String toString() {
        return title;
    }
}
