/*
 * Declares an empty public class, which Punther lists as favourites.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class Team {
}
