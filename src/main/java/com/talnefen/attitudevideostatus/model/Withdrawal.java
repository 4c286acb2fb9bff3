/*
 * Holds one withdrawal from the server. toString joins its five fields into the single line that
 * PayoutsActivity lists, and a missing field prints as "null".
 */
package com.talnefen.attitudevideostatus.model;

/** A payout that the user asked for. */
public class Withdrawal {

    private String amount;
    private String method;
    private String account;
    private String state;
    private String date;

    @Override
    public String toString() {
        return amount + " · " + method + " " + account + " · " + state + " · " + date;
    }
}
