/*
 * Declares a public class in the UI package with no fields, constructors or methods.
 */
package com.LanbeDor.certifytipsters.gui_code.ui;

public class CustomTabLayout {
}
