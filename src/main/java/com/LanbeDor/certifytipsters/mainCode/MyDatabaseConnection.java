/*
 * Static holder of five public loading counters, each named like one of its five load methods,
 * whose bodies are all empty.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class MyDatabaseConnection {

    /**
     * Shared across all callers, start at 0, and any class may change them.
     */
    public static int loadingTodMatches, loadingTom_0_Matches, loadingTom_1_Matches, loadingYes_0_Matches, loadingYes_1_Matches;

    public static void loadTodMatches(){

    }

    public static void loadTom_0_Matches(){

    }

    public static void loadTom_1_Matches(){

    }

    public static void loadYes_0_Matches(){

    }

    public static void loadYes_1_Matches(){

    }
}
