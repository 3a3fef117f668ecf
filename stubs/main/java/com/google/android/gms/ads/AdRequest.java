/*
 * Stand-in for the ad service's AdRequest (not in the served packages): the ad unit id, not the
 * request, decides here whether a load succeeds.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Ignores the id, unlike the SDK, which marks test devices.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
