package com.bravevel.rkeqchart_application_10.codec;

/**
 * Conversions between the DSP's register values and the values the pages show.
 */
public final class ValueConverter {
    /**
     * Level words (volumes, main and track gains) carry the level in the low 15 bits and a flag
     * (phase, or the subwoofer's own flag) in the top bit.
     */
    private static final int FLAG = 0x8000;

    /**
     * The 358-point log frequency axis, 20 Hz to 20 kHz; a frequency register holds its index.
     */
    public static final double[] freqTable = new double[358];
    /**
     * The filters use the same frequency axis and register coding as the bands.
     */
    public static final double[] filterFreqTable = freqTable;
    /**
     * Q steps 0.4 to 12.8 for the +/- ramp (index 0..100).
     */
    public static final double[] qTable = new double[101];
    /**
     * A Q register holds Q times 100; a band keeps it multiplied by qScale.
     */
    public static final double qScale = 1.0d;

    /**
     * Limiter release codes, one per entry of R.array.limiter_releasetime.
     */
    public static final int[] releaseTable = {1, 2, 4, 8, 16, 32};
    /**
     * Noise gate register values for the steps 0..20.
     */
    public static final int[] noiseGateValues = new int[21];

    /**
     * Filter type codes, 3 types (Butterworth, Bessel, Linkwitz-Riley) of 9 slopes each (6 to 48
     * dB/oct, then off): odd codes are low-pass, even codes high-pass (EqCurveMath).
     */
    public static final int[] groupOffsets = {0, 9, 18};
    public static final int[] lowFilterValues = {
            41, 9, 15, 21, 47, 53, 59, 27, 65,
            43, 11, 17, 23, 49, 55, 61, 29, 67,
            45, 13, 19, 25, 51, 57, 63, 31, 69};
    public static final int[] highFilterValues = new int[27];

    /**
     * Defaults by router code (0 off, 1-12 front, 13-18 rear, 19-21 center, 22-24 subwoofer):
     * low-pass type and frequency, high-pass type and frequency. The subwoofer gets an 80 Hz
     * Linkwitz-Riley 24 dB low-pass, every other output passes the full range.
     */
    public static final int[] typeCodes = new int[25];
    public static final int[] modeCodes = new int[25];
    public static final double[] freqCodes = new double[25];
    public static final double[] gainCodes = new double[25];

    static {
        for (int i = 0; i < freqTable.length; i++) {
            // Even log steps: index 0 is 20 Hz, index 357 is 20000 Hz, and index 202 is about 996
            // Hz.
            freqTable[i] = 20.0d * Math.pow(1000.0d, i / 357.0d);
        }
        for (int i = 0; i < qTable.length; i++) {
            // Index 0 gives 0.4, index 100 gives 0.4 * 32 = 12.8, and index 50 gives about 2.26.
            qTable[i] = 0.4d * Math.pow(32.0d, i / 100.0d);
        }
        for (int i = 0; i < noiseGateValues.length; i++) {
            // Steps 0..20 map to 0, 5, ..., 100.
            noiseGateValues[i] = i * 5;
        }
        for (int i = 0; i < highFilterValues.length; i++) {
            // Each high-pass code is its low-pass code minus one, so 41 becomes 40; this keeps
            // low-pass codes odd and high-pass codes even.
            highFilterValues[i] = lowFilterValues[i] - 1;
        }
        for (int i = 0; i < 25; i++) {
            boolean sub = i >= 22;
            // Index 21 is group offset 18 plus slope index 3, which is Linkwitz-Riley 24 dB. Index
            // 8 is the ninth Butterworth entry, the off position.
            typeCodes[i] = sub ? lowFilterValues[3 + 18] : lowFilterValues[8];
            freqCodes[i] = sub ? 80.0d : 20000.0d;
            // Every output gets highFilterValues[8] = 64, the Butterworth high-pass at its off
            // position.
            modeCodes[i] = highFilterValues[8];
            gainCodes[i] = 20.0d;
        }
    }

    public static int encode(boolean flag, int level) {
        // Bit 15 of level is cleared so it cannot set the flag. For example, encode(true, 100) is
        // 0x8064.
        return (flag ? FLAG : 0) | (level & ~FLAG);
    }

    /**
     * Keeps the flag bits of one word (from toRouter) and puts a new level under them.
     */
    public static int combine(int flagBits, int level) {
        // flagBits should hold only bit 15, as toRouter returns it; any other bits in it are ORed
        // in unchanged.
        return flagBits | (level & ~FLAG);
    }

    public static int decodeGain(int raw) {
        return raw & ~FLAG;
    }

    public static boolean decodeLevel(int raw) {
        return (raw & FLAG) != 0;
    }

    public static int toRouter(int raw) {
        return raw & FLAG;
    }

    public static int fromFlag(boolean flag) {
        return flag ? 1 : 0;
    }

    public static boolean toFlag(int raw) {
        return raw != 0;
    }

    public static double rawToFreq(int raw) {
        // Out-of-range registers are clamped to 0..357, so they read as 20 Hz or 20 kHz.
        return freqTable[Math.max(0, Math.min(freqTable.length - 1, raw))];
    }

    public static int freqToRaw(double hz) {
        // This is the inverse of the table formula, rounded to the nearest index: 1000 Hz gives
        // log10(50) / 3 * 357 = 202.2, so 202.
        int raw = (int) Math.round(Math.log10(hz / 20.0d) / 3.0d * 357.0d);
        return Math.max(0, Math.min(freqTable.length - 1, raw));
    }

    /**
     * An EQ or limiter gain register holds tenths of a dB offset by 200, so 0..400 is -20..+20 dB.
     */
    public static double rawToGainDb(int raw) {
        // For example, raw 250 is +5.0 dB and raw 165 is -3.5 dB.
        return (raw - 200) / 10.0d;
    }

    public static int gainDbToRaw(double db) {
        // The result is not clamped, so levels beyond +/-20 dB give registers outside 0..400.
        return (int) Math.round(db * 10.0d) + 200;
    }

    public static double rawToQ(int raw) {
        // For example, raw 141 is Q 1.41.
        return raw / 100.0d;
    }

    public static int qToRaw(double q) {
        return (int) Math.round(q * 100.0d);
    }

    public static int qToIndex(double q) {
        // The scan returns the nearest qTable entry. On a tie the lower index is kept, because
        // only a strictly smaller distance replaces best.
        int best = 0;
        for (int i = 1; i < qTable.length; i++) {
            if (Math.abs(qTable[i] - q) < Math.abs(qTable[best] - q)) {
                best = i;
            }
        }
        return best;
    }

    /**
     * The limiter reply time register counts milliseconds.
     */
    public static double releaseToMs(int raw) {
        return raw;
    }

    /**
     * The noise gate step (0..20) of a register value: the highest step not above it.
     */
    public static int toNoiseGate(int raw) {
        int step = 0;
        // For example, raw 37 gives step 7 (35 <= 37 < 40). Negative values give 0, and anything
        // from 100 up gives 20.
        while (step < noiseGateValues.length - 1 && noiseGateValues[step + 1] <= raw) {
            step++;
        }
        return step;
    }
}
