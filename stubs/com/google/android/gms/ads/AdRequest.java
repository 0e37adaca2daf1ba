/*
 * Stand-in for Google Mobile Ads, which no registry serves in a version with this API: an ad
 * request, which carries nothing here.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
