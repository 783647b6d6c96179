/*
 * Public static String constants naming levels from GRANDMASTER down to USER. They are not final,
 * so code can reassign them.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class PuntherLevel {

    public static String GRANDMASTER = "GRANDMASTER";
    public static String MASTER = "MASTER";
    public static String PRO = "PRO";
    public static String PROMISE = "PROMISE";
    public static String TRAINEE = "TRAINEE";
    public static String USER = "USER";

    PuntherLevel() {

    }
}
