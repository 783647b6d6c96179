/*
 * Holds two string-keyed maps, one of Matches and one of EditorPicksSlip values. Both start empty,
 * so the getters return a live, non-null map until a setter replaces it.
 */
package com.LanbeDor.certifytipsters.data;

import java.io.Serializable;
import java.util.HashMap;

public class BETREFFDailyData implements Serializable {

    private HashMap<String, Matches> matches = new HashMap<>();
    private HashMap<String, EditorPicksSlip> editorPicksSlip = new HashMap<>();

    public HashMap<String, Matches> getMatches() {
        return matches;
    }

    /**
     * Replaces the map reference itself, so passing null makes getMatches return null.
     */
    public void setMatches(HashMap<String, Matches> matches) {
        this.matches = matches;
    }

    public HashMap<String, EditorPicksSlip> getEditorPicksSlip() {
        return editorPicksSlip;
    }

    public void setEditorPicksSlip(HashMap<String, EditorPicksSlip> editorPicksSlip) {
        this.editorPicksSlip = editorPicksSlip;
    }
}
