/*
 * Stand-in for the User Messaging Platform, which no registry serves: the error type of its
 * callbacks.
 */
package com.google.android.ump;

public class FormError {
}
