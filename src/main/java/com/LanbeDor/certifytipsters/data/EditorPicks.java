/*
 * Wraps a public, string-keyed map of EditorPicksSlip values. The no-argument constructor leaves
 * that map null, so callers must check it before reading.
 */
package com.LanbeDor.certifytipsters.data;

import java.util.HashMap;

public class EditorPicks {

    public HashMap<String, EditorPicksSlip> editorPicksSlip;

    public  EditorPicks() {

    }

    public EditorPicks(HashMap<String, EditorPicksSlip> editorPicksSlip) {
        this.editorPicksSlip = editorPicksSlip;
    }

    public HashMap<String, EditorPicksSlip> getEditorPicksSlip() {
        return editorPicksSlip;
    }

    public void setEditorPicksSlip(HashMap<String, EditorPicksSlip> editorPicksSlip) {
        this.editorPicksSlip = editorPicksSlip;
    }
}
