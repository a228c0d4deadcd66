// Stand-in for the ad SDK class of the same name (no ad network can be had here).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
