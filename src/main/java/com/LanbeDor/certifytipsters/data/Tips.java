/*
 * Stores Tip lists under an outer and an inner string key. The outer map starts empty until
 * setTips replaces it.
 */
package com.LanbeDor.certifytipsters.data;

import java.util.ArrayList;
import java.util.HashMap;

public class Tips {

    private HashMap<String, HashMap<String, ArrayList<Tip>>> tips = new HashMap<>();

    public HashMap<String, HashMap<String, ArrayList<Tip>>> getTips() {
        return tips;
    }

    public void setTips(HashMap<String, HashMap<String, ArrayList<Tip>>> tips) {
        this.tips = tips;
    }


}
