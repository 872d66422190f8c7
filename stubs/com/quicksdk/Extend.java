// Stand-in for QuickSDK, the channel sign-in and payment SDK, which no registry serves.
package com.quicksdk;

public class Extend {

    /** The stand-in's own channel number; it is no real channel's. */
    public static final int CHANNEL_TYPE = 0;
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }
}
