/*
 * Declares an empty public class; Punther holds a list of these.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class TipsterAwards {
}
