/*
 * Declares a public class that has no fields or methods.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class SubscriptionModel {
}
