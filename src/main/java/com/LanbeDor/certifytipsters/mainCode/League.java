/*
 * Empty public type declaring no members and no explicit constructor.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class League {

}
