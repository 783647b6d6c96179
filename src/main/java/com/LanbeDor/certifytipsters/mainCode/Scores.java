/*
 * Declares a package-private class with no fields or methods.
 */
package com.LanbeDor.certifytipsters.mainCode;

class Scores {
}
