/*
 * Stand-in for Google Mobile Ads, which no registry serves in a version with this API: the error
 * type of its callbacks.
 */
package com.google.android.gms.ads;

public class AdError {
}
