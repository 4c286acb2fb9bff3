package com.talnefen.attitudevideostatus.model;

/** One named value of an ApiResult, such as the user's "earning" or "points". */
public class EarningEntry {

    private String name;
    /**
     * The value is kept as a string; whoever reads a numeric value must parse it.
     */
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
