/*
 * Holds a language from the server. toString gives the name for list rows, and the id is what gets
 * stored.
 */
package com.talnefen.attitudevideostatus.model;

public class Language {

    private int id;
    private String language;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return language;
    }
}
