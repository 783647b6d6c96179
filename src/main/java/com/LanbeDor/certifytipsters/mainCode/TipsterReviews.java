/*
 * Declares an empty public class; Punther holds one of these.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class TipsterReviews {
}
