package com.talnefen.attitudevideostatus.model;

/** Points that the user earned, what for, and when. */
public class Transaction {

    private int points;
    private String label;
    /**
     * created is shown exactly as the server sends it; it is not parsed as a date.
     */
    private String created;

    public int getPoints() {
        return points;
    }

    public String getLabel() {
        return label;
    }

    public String getCreated() {
        return created;
    }
}
