package com.LanbeDor.certifytipsters.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's matches. The list starts empty.
 */
public class Matches {

    private List<Match> matches = new ArrayList<>();

    public List<Match> getMatches() {
        return matches;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }
}
