// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: the error a load ends in.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
