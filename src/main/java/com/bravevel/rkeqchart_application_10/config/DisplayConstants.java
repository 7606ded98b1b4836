/*
 * Shared numeric settings kept in static fields. baseValue, bandCount, bandLimit and gainScale are
 * not final and can be reassigned at run time. bandFrequencies holds 10 entries, the starting
 * bandCount, and bandOffsets holds 31, the starting bandLimit.
 */
package com.bravevel.rkeqchart_application_10.config;

public final class DisplayConstants {
    public static int baseValue = 4236;
    public static final int[] channelIndexes = {0, 1, 2, 3};
    public static int bandCount = 10;
    public static int bandLimit = 31;
    public static final int[] filterIndexes = {1, 2, 3, 5, 6, 7};
    public static final int[] bandFrequencies = {25, 63, 95, 131, 167, 203, 241, 277, 313, 349};
    public static float gainScale = 7.6f;
    public static final int[] bandOffsets = {0, 5, 12, 20, 30, 43, 60, 80, 92, 105, 117, 128, 140, 153, 164, 176, 189, 200, 212, 224, 236, 248, 260, 272, 284, 296, 308, 320, 331, 344, 357};
}
