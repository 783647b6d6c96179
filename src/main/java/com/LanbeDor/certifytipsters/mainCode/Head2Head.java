/*
 * Empty public type, used only as a field type in MatchDetailed.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class Head2Head {

}
