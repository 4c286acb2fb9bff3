/*
 * Holds the startup settings parsed from the server's reply. MainActivity copies each getter's
 * value into preferences under a matching key. All five values are strings, stored as received
 * without parsing.
 */
package com.talnefen.attitudevideostatus.model;

/** The settings that the server hands the app at start. */
public class StartupData {

    private String adminBannerType;
    private String adminBannerAdmobId;
    private String adminNativeType;
    private String adminNativeLines;
    private String orderDefaultStatus;

    public String getAdminBannerType() {
        return adminBannerType;
    }

    public String getAdminBannerAdmobId() {
        return adminBannerAdmobId;
    }

    public String getAdminNativeType() {
        return adminNativeType;
    }

    public String getAdminNativeLines() {
        return adminNativeLines;
    }

    public String getOrderDefaultStatus() {
        return orderDefaultStatus;
    }
}
