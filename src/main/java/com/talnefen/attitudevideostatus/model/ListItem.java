package com.talnefen.attitudevideostatus.model;

/** A status of a feed, or a row of another kind (header, ad) told apart by its view type. */
public class ListItem {

    private Integer id;
    private String title;
    /**
     * CategoryVideoAdapter treats 10 as a header row and 11 as an ad; anything else is a status.
     */
    private int viewType;

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
