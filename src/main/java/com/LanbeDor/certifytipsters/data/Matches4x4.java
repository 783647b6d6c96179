/*
 * Stores Match4x4 lists under two levels of string keys. The outer map starts empty, so getMatches
 * is non-null unless setMatches is given null.
 */
package com.LanbeDor.certifytipsters.data;

import java.util.ArrayList;
import java.util.HashMap;

public class Matches4x4 {

    private HashMap<String, HashMap<String, ArrayList<Match4x4>>> matches = new HashMap<>();

    public HashMap<String, HashMap<String, ArrayList<Match4x4>>> getMatches() {
        return matches;
    }

    public void setMatches(HashMap<String, HashMap<String, ArrayList<Match4x4>>> matches) {
        this.matches = matches;
    }


}
