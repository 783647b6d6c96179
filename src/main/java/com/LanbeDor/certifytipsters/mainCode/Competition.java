/*
 * Empty public type, used only as the type of a field in MatchDetailed.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class Competition {
}
