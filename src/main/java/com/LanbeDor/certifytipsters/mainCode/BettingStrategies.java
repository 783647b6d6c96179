/*
 * Empty type whose package-private constructor allows creation only within this package.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class BettingStrategies {

    BettingStrategies(){

    }
}
