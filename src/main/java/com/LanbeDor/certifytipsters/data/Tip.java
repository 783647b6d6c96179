/*
 * Declares a class with no fields or methods of its own.
 */
package com.LanbeDor.certifytipsters.data;

public class Tip {
}
