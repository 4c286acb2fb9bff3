package com.talnefen.attitudevideostatus.model;

import java.util.List;

/** The server's answer to an action: a code, a message and named values. */
public class ApiResult {

    /**
     * Gson fills these from JSON; code has no getter, so callers see only message and values.
     */
    private Integer code;
    private String message;
    private List<EarningEntry> values;

    public String getMessage() {
        return message;
    }

    public List<EarningEntry> getValues() {
        return values;
    }
}
