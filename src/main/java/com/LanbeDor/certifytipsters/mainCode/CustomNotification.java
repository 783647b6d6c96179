/*
 * Empty public type with no fields, methods or declared constructor.
 */
package com.LanbeDor.certifytipsters.mainCode;

public class CustomNotification {
}
