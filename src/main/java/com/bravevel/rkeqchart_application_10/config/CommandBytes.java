/*
 * Holds fixed byte sequences as shared static arrays, and all but commandI have three elements.
 * Callers get the arrays themselves, so writing one element changes it for every reader.
 */
package com.bravevel.rkeqchart_application_10.config;

public final class CommandBytes {
    public static final byte[] commandA = {0, 0, -96};
    public static final byte[] commandB = {0, 0, -95};
    public static final byte[] commandC = {0, 0, -93};
    public static final byte[] commandD = {0, 0, -92};
    public static final byte[] commandE = {0, 0, -90};
    public static final byte[] commandF = {0, 0, -86};
    public static final byte[] commandG = {4, 0, -48};
    public static final byte[] commandH = {7, 0, -48};
    public static final byte[] commandI = {16, 32, 48, 64, 80};
}
