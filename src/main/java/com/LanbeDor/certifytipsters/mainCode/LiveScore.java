/*
 * Wraps one match text string, given to the constructor and replaceable through the setter.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class LiveScore {

    String matchText;

    public LiveScore(String matchText){
        this.matchText = matchText;
    }

    public String getMatchText() {
        return matchText;
    }

    public void setMatchText(String matchText) {
        this.matchText = matchText;
    }
}
