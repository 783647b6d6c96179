/*
 * Empty package-private type, the element type of MatchDetailed's tipster analysis list.
 */
package com.LanbeDor.certifytipsters.mainCode;

class MatchTipsterAnalysis {
}
