/*
 * Stand-in for Google Mobile Ads, which no registry serves in a version with this API: the error
 * type of a failed load. The stand-in ads never fail to load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
