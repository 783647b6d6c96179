/*
 * Stores PesaTipsMatch lists under two levels of string keys. The outer map starts empty, so
 * getMatches stays non-null unless setMatches is given null.
 */
package com.LanbeDor.certifytipsters.data;

import java.util.ArrayList;
import java.util.HashMap;

public class PesaTipsMatches {

    private HashMap<String, HashMap<String, ArrayList<PesaTipsMatch>>> matches = new HashMap<>();

    public HashMap<String, HashMap<String, ArrayList<PesaTipsMatch>>> getMatches() {
        return matches;
    }

    public void setMatches(HashMap<String, HashMap<String, ArrayList<PesaTipsMatch>>> matches) {
        this.matches = matches;
    }


}
