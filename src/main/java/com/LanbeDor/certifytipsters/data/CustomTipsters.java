/*
 * Groups UserProfile entries in a string-keyed map that starts empty, and carries a user type
 * defaulting to "Custom" and a user level defaulting to "TIPSTER". Setters can replace any of the
 * three fields.
 */
package com.LanbeDor.certifytipsters.data;

import java.util.HashMap;

public class CustomTipsters {

    private HashMap<String, UserProfile> tipsters = new HashMap<>();
    private String userType = "Custom";
    private String userLevel = "TIPSTER";

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public HashMap<String, UserProfile> getTipsters() {
        return tipsters;
    }

    public void setTipsters(HashMap<String, UserProfile> tipsters) {
        this.tipsters = tipsters;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
