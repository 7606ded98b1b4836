/*
 * Computes the equalizer chart's response curves from static, shared state. setPointCount lays out
 * a logarithmic grid of chart points from 20 Hz toward 20 kHz and caches the sine and cosine of
 * each point's angular frequency at 48 kHz. applyFilterResponse turns a ChartTrace's shelf or
 * peaking parameters into one biquad. applyBandResponse builds up to four cascaded sections
 * through designBiquad from an EqBand's type and cutoff. Both evaluate the magnitude at each point
 * and map -20..+20 dB onto 0..scale, so setPointCount must run first and curve arrays need at
 * least pointCount entries.
 */
package com.bravevel.rkeqchart_application_10.chart;

import com.bravevel.rkeqchart_application_10.codec.ValueConverter;

public final class EqCurveMath {
    /**
     * Number of chart points. It stays 0 until setPointCount runs; until then the index and
     * frequency conversions return 0 and the apply loops write nothing.
     */
    private static int pointCount = 0;
    /**
     * Height multiplier: the apply methods place -20 dB at 0 and +20 dB at scale.
     */
    private static int scale = 0;
    private static float[] frequencies;
    /**
     * sinTable and cosTable hold sin w and cos w for each chart point, so the curve loops can
     * evaluate z = e^jw without calling Math.sin or Math.cos per frame.
     */
    private static double[] sinTable;
    private static double[] cosTable;
    private static double sampleRate = 48000.0d;
    /**
     * Upper bound on the q used in the shelf alpha of applyFilterResponse, so any larger q acts as
     * 2.
     */
    private static double maxQ = 2.0d;
    /**
     * Equals 3, the number of decades from 20 Hz to 20 kHz (20 x 10^3 = 20000). It is the scale
     * between chart index and log frequency.
     */
    private static double log10Max = Math.log10(1000.0d);

    /**
     * Rebuilds all tables and must be called again whenever the point count changes. Index i maps
     * to 20*10^(3i/count) Hz; with count 300, index 100 is 200 Hz and the last index, 299, is just
     * under 20 kHz. A count of 0 gives empty tables, and a negative count throws
     * NegativeArraySizeException.
     */
    public static void setPointCount(int count) {
        pointCount = count;
        frequencies = new float[count];
        sinTable = new double[pointCount];
        cosTable = new double[pointCount];
        for (int i = 0; i < pointCount; i++) {
            frequencies[i] = indexToFrequency((float) i);
            // Angular frequency in radians per sample, 2*pi*f/48000; at 20 Hz this is about
            // 0.00262.
            double omega = 6.283185307179586d * frequencies[i] / sampleRate;
            sinTable[i] = Math.sin(omega);
            cosTable[i] = Math.cos(omega);
        }
    }

    public static void setScale(int value) {
        scale = value;
    }

    /**
     * Offsets the gain by 20 dB so that -20 dB maps to 0, then grows linearly at scale / spacing
     * pixels per dB.
     */
    public static float gainToPixel(float gain) {
        return (20.0f + gain) / ChartLabel.getSpacing() * scale;
    }

    /**
     * Inverse of gainToPixel, so pixelToGain(gainToPixel(g)) returns g up to float rounding. With
     * scale 0 the float division gives infinity or NaN rather than throwing.
     */
    public static float pixelToGain(float pixel) {
        return pixel / scale * ChartLabel.getSpacing() - 20.0f;
    }

    public static float frequencyToIndex(float frequency) {
        if (pointCount > 0) {
            // Index is log10(f/20)/3 x pointCount; for example, 200 Hz with 300 points gives 1/3 x
            // 300 = 100. Frequencies under 20 Hz give negative indices.
            return (float) (Math.log10(frequency / 20.0f) / log10Max * pointCount);
        }
        return 0.0f;
    }

    public static float indexToFrequency(float index) {
        if (pointCount > 0) {
            // Inverse of frequencyToIndex. Index 100 of 300 gives 20*10^1 = 200 Hz, and index
            // pointCount gives 20000 Hz.
            return (float) Math.pow(10.0d, index / pointCount * log10Max) * 20.0f;
        }
        return 0.0f;
    }

    /**
     * Fills a and b (each at least 3 long) with coefficients normalized so that a[0] is 1, for
     * section types 1 to 4. For any other type it returns false and leaves both arrays untouched.
     * For types 1 and 2, q enters under a square root, so the section's Q is sqrt(q); q =
     * 0.4999996657 gives about 0.7071. Types 3 and 4 ignore q. The default label sits before cases
     * 3 and 4, but Java matches labels by value, so those types still reach their own code.
     */
    private static boolean designBiquad(int filterType, double centerFrequency, double q, double[] a, double[] b) {
        double w0 = 6.283185307179586d * centerFrequency / sampleRate;
        double sn = Math.sin(w0);
        double cs = Math.cos(w0);
        switch (filterType) {
            case 1: // 2nd order high pass
                double alpha = sn / 2.0d / Math.sqrt(q);
                a[0] = 1.0d + alpha;
                a[1] = (-2.0d) * cs;
                a[2] = 1.0d - alpha;
                // b[2] is left unset here; the shared tail copies it from the normalized b[0].
                b[0] = (1.0d + cs) / 2.0d;
                b[1] = -(cs + 1.0d);
                break;
            case 2: // 2nd order low pass
                double alpha2 = sn / 2.0d / Math.sqrt(q);
                a[0] = 1.0d + alpha2;
                a[1] = (-2.0d) * cs;
                a[2] = 1.0d - alpha2;
                b[0] = (1.0d - cs) / 2.0d;
                b[1] = 1.0d - cs;
                break;
            default:
                return false;
            case 3: // 1st order high pass
                // a[1] first holds cos w0 / (1 + sin w0) so that b[0] can be built from it, and it
                // is negated only at the end. Returning early skips the normalization tail, since
                // a[0] is already 1.
                a[1] = cs / (sn + 1.0d);
                a[2] = 0.0d;
                b[0] = (1.0d + a[1]) / 2.0d;
                b[1] = -b[0];
                b[2] = 0.0d;
                a[0] = 1.0d;
                a[1] = -a[1];
                return true;
            case 4: // 1st order low pass
                // Example at 1000 Hz: w0 is about 0.1309 and this term is about 0.877. That gives
                // b[0] = b[1] ≈ 0.0615 and a[1] ≈ -0.877, so the gain at 0 Hz, (b0 + b1)/(1 + a1),
                // is 1.
                a[1] = cs / (sn + 1.0d);
                a[2] = 0.0d;
                b[0] = (1.0d - a[1]) / 2.0d;
                b[1] = b[0];
                b[2] = 0.0d;
                a[0] = 1.0d;
                a[1] = -a[1];
                return true;
        }
        // a[0] is reset to 1 only after these divisions, because each of them reads it.
        a[1] = a[1] / a[0];
        a[2] = a[2] / a[0];
        b[0] = b[0] / a[0];
        b[1] = b[1] / a[0];
        // The numerator of types 1 and 2 is symmetric, so b[2] copies b[0] after b[0] has been
        // normalized. Copying it before the division would leave b[2] unscaled.
        b[2] = b[0];
        a[0] = 1.0d;
        return true;
    }

    /**
     * Writes one section's response into the trace's sample array. Types 5 and 6 build shelf
     * coefficients, and every other type builds a peaking section, each from the trace's
     * frequency, gain and q.
     */
    public static void applyFilterResponse(ChartTrace trace) {
        int filterType = trace.getType();
        float value = trace.getFrequency();
        float gain = trace.getGain();
        float q = trace.getQFactor();
        float[] curve = trace.getSamples();
        int n = pointCount;
        // Exponent for A = 10^(gain/40), the square root of the linear gain; a 6 dB gain gives A =
        // 10^0.15 ≈ 1.413.
        double dbGain = ((double) gain) / 40.0d;
        // 10^0 = 1, so multiplying by outputGain leaves the numerator as it is.
        double outputGain = Math.pow(10.0d, 0.0d);
        double a0;
        double a1;
        double a2;
        double b0;
        double b1;
        double b2;
        switch (filterType) {
            case 5: { // high shelf
                double A = Math.pow(10.0d, dbGain);
                double w0 = value * 6.283185307179586d / sampleRate;
                double alpha;
                // q is capped at maxQ, so every q above 2 draws the same shelf.
                if (q > maxQ) {
                    alpha = Math.sqrt(A) / maxQ;
                } else {
                    alpha = Math.sqrt(A) / q;
                }
                // The shelf numerator terms are scaled by A as well as by outputGain.
                b0 = (1.0d + A + (A - 1.0d) * Math.cos(w0) + Math.sin(w0) * alpha) * A * outputGain;
                b1 = (-2.0d) * A * (A - 1.0d + (1.0d + A) * Math.cos(w0)) * outputGain;
                b2 = (1.0d + A + (A - 1.0d) * Math.cos(w0) - Math.sin(w0) * alpha) * A * outputGain;
                a0 = 1.0d + A - (A - 1.0d) * Math.cos(w0) + Math.sin(w0) * alpha;
                double negA1 = (-2.0d) * (A - 1.0d - (1.0d + A) * Math.cos(w0));
                double negA2 = -(1.0d + A - (A - 1.0d) * Math.cos(w0) - alpha * Math.sin(w0));
                // negA1 and negA2 hold the denominator terms with flipped sign. Negating them back
                // puts a1 and a2 in the same z^2 + a1*z + a2 form the loop expects.
                a1 = -negA1;
                a2 = -negA2;
                break;
            }
            case 6: { // low shelf
                double A = Math.pow(10.0d, dbGain);
                double w0 = value * 6.283185307179586d / sampleRate;
                double alpha;
                if (q > maxQ) {
                    alpha = Math.sqrt(A) / maxQ;
                } else {
                    alpha = Math.sqrt(A) / q;
                }
                b0 = (1.0d + A - (A - 1.0d) * Math.cos(w0) + Math.sin(w0) * alpha) * A * outputGain;
                b1 = 2.0d * A * (A - 1.0d - (1.0d + A) * Math.cos(w0)) * outputGain;
                b2 = (1.0d + A - (A - 1.0d) * Math.cos(w0) - Math.sin(w0) * alpha) * A * outputGain;
                a0 = 1.0d + A + (A - 1.0d) * Math.cos(w0) + Math.sin(w0) * alpha;
                double negA1 = 2.0d * (A - 1.0d + (1.0d + A) * Math.cos(w0));
                double negA2 = -((A - 1.0d) * Math.cos(w0) + (1.0d + A) - alpha * Math.sin(w0));
                a1 = -negA1;
                a2 = -negA2;
                break;
            }
            default: { // peaking
                double A = Math.pow(10.0d, dbGain);
                double w0 = value * 6.283185307179586d / sampleRate;
                // The Q used is q / ValueConverter.qScale, and alpha = sin w0 / (2Q). At gain 0, A
                // is 1, the numerator equals the denominator, and the curve is a flat 0 dB.
                double alpha = Math.sin(w0) / (2.0f * q / ValueConverter.qScale);
                a0 = 1.0d + alpha / A;
                a1 = (-2.0d) * Math.cos(w0);
                a2 = 1.0d - alpha / A;
                b0 = (1.0d + alpha * A) * outputGain;
                b1 = -(Math.cos(w0) * 2.0d) * outputGain;
                b2 = (1.0d - A * alpha) * outputGain;
                break;
            }
        }
        // After these divisions the leading denominator coefficient is 1, which the loop assumes
        // by never reading a0 again.
        a1 /= a0;
        a2 /= a0;
        b0 /= a0;
        b1 /= a0;
        b2 /= a0;
        // Evaluate |H(e^jw)| at each chart point and map the dB value to the chart scale.
        for (int i2 = 0; i2 < n; i2++) {
            // Numerator b0*z^2 + b1*z + b2 at z = e^jw, with cos 2w and sin 2w taken as cos^2 -
            // sin^2 and 2*sin*cos. Multiplying numerator and denominator by z^2 leaves |H|
            // unchanged, so this matches the usual z^-1 form.
            double numRe = ((cosTable[i2] * cosTable[i2]) - (sinTable[i2] * sinTable[i2])) * b0 + (cosTable[i2] * b1) + b2;
            double numIm = (2.0d * b0 * sinTable[i2] * cosTable[i2]) + (sinTable[i2] * b1);
            double denRe = (cosTable[i2] * cosTable[i2]) - (sinTable[i2] * sinTable[i2]) + (cosTable[i2] * a1) + a2;
            double denIm = (2.0d * sinTable[i2] * cosTable[i2]) + (sinTable[i2] * a1);
            double denMag = (denRe * denRe) + (denIm * denIm);
            // Complex division, done by multiplying by the denominator's conjugate.
            double re = ((numRe * denRe) + (numIm * denIm)) / denMag;
            double im = ((numIm * denRe) - (numRe * denIm)) / denMag;
            // 0 dB lands at scale/2, and values outside +-20 dB are not clamped. With scale 400, a
            // 6 dB point is drawn at (6 + 20)/40 x 400 = 260.
            curve[i2] = (float) ((Math.log10(Math.sqrt((im * im) + (re * re))) * 20.0d - (-20.0d)) / 40.0d * scale);
        }
    }

    /**
     * Writes the response of an EqBand's high- or low-pass cascade into its gains array. From 8 to
     * 63, an even type uses high-pass sections (types 1 and 3) and an odd type uses low-pass ones
     * (2 and 4), except 32, 33, 36 and 37, which pass types 5 and 6.
     */
    public static void applyBandResponse(EqBand band) {
        int terms = 0;
        float cutoff = band.getValue();
        int filterType = band.getFilterType();
        float[] curve = band.getGains();
        // A band with index 1 at or below 20 Hz, or with index 0 at or above 20 kHz, is drawn as a
        // flat 0 dB line and skips the filter math.
        if ((band.getIndex() == 1 && cutoff <= 20.0f) || (band.getIndex() == 0 && cutoff >= 20000.0f)) {
            for (int i = 0; i < pointCount; i++) {
                // Integer division, so an odd scale such as 401 puts the line at 200.
                curve[i] = (float) (scale / 2);
            }
            return;
        }
        int z;
        // Ten sections are allocated as pass-through (b0 = 1, the rest 0), but at most four are
        // used; a section type that designBiquad does not know stays pass-through and adds 0 dB.
        double[][] a = new double[10][3];
        double[][] b = new double[10][3];
        for (int i2 = 0; i2 < 10; i2++) {
            for (z = 0; z < 3; z++) {
                a[i2][z] = 0.0d;
                b[i2][z] = z == 0 ? 1.0d : 0.0d;
            }
        }
        // Each case fills rows 0 to terms-1 and sets terms to the number of sections. For types 1
        // and 2, the constant passed is the square of that section's Q.
        switch (filterType) {
            case 8:
                designBiquad(1, (double) cutoff, 0.4999996657d, a[0], b[0]);
                terms = 1;
                break;
            case 9:
                designBiquad(2, (double) cutoff, 0.5000535259d, a[0], b[0]);
                terms = 1;
                break;
            case 10:
                designBiquad(1, (double) cutoff, 0.3333335914d, a[0], b[0]);
                terms = 1;
                break;
            case 11:
                designBiquad(2, (double) cutoff, 0.3334087352d, a[0], b[0]);
                terms = 1;
                break;
            case 12:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(3, (double) cutoff, 0.0d, a[1], b[1]);
                terms = 2;
                break;
            case 13:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(4, (double) cutoff, 0.0d, a[1], b[1]);
                terms = 2;
                break;
            case 14:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.9999984092d, a[1], b[1]);
                terms = 2;
                break;
            case 15:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.9995179602d, a[1], b[1]);
                terms = 2;
                break;
            case 16:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[1], b[1]);
                terms = 2;
                break;
            case 17:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[1], b[1]);
                terms = 2;
                break;
            case 18:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.4999996657d, a[1], b[1]);
                terms = 2;
                break;
            case 19:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.5000535259d, a[1], b[1]);
                terms = 2;
                break;
            case 20:
                // The Q values here are sqrt(1.707) ≈ 1.307 and sqrt(0.2929) ≈ 0.541.
                designBiquad(1, (double) cutoff, 1.707110777d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.2928935505d, a[1], b[1]);
                terms = 2;
                break;
            case 21:
                designBiquad(2, (double) cutoff, 1.707599409d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.2928288346d, a[1], b[1]);
                terms = 2;
                break;
            case 22:
                designBiquad(1, (double) cutoff, 0.3333335914d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[1], b[1]);
                terms = 2;
                break;
            case 23:
                designBiquad(2, (double) cutoff, 0.3334087352d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[1], b[1]);
                terms = 2;
                break;
            case 24:
                designBiquad(1, (double) cutoff, 0.4999996657d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.4999996657d, a[1], b[1]);
                terms = 2;
                break;
            case 25:
                designBiquad(2, (double) cutoff, 0.5000535259d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.5000535259d, a[1], b[1]);
                terms = 2;
                break;
            case 26:
                // Four sections with Q of about 0.510, 0.601, 0.900 and 2.563, the square roots of
                // these constants.
                designBiquad(1, (double) cutoff, 0.2598915843d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.3616155671d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 0.8099567701d, a[2], b[2]);
                designBiquad(1, (double) cutoff, 6.568551974d, a[3], b[3]);
                terms = 4;
                break;
            case 27:
                designBiquad(2, (double) cutoff, 0.2599596758d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.3616604343d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 0.8101784345d, a[2], b[2]);
                designBiquad(2, (double) cutoff, 6.571455971d, a[3], b[3]);
                terms = 4;
                break;
            case 28:
                designBiquad(1, (double) cutoff, 0.3333335914d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[2], b[2]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[3], b[3]);
                terms = 4;
                break;
            case 29:
                designBiquad(2, (double) cutoff, 0.3334087352d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[2], b[2]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[3], b[3]);
                terms = 4;
                break;
            case 30:
                designBiquad(1, (double) cutoff, 1.707110777d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.2928935505d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 1.707110777d, a[2], b[2]);
                designBiquad(1, (double) cutoff, 0.2928935505d, a[3], b[3]);
                terms = 4;
                break;
            case 31:
                designBiquad(2, (double) cutoff, 1.707599409d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.2928288346d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 1.707599409d, a[2], b[2]);
                designBiquad(2, (double) cutoff, 0.2928288346d, a[3], b[3]);
                terms = 4;
                break;
            case 32:
                // designBiquad returns false for types 5 and 6 and leaves these rows as
                // pass-through.
                designBiquad(5, (double) cutoff, 0.0d, a[0], b[0]);
                terms = 1;
                break;
            case 33:
                designBiquad(6, (double) cutoff, 0.0d, a[0], b[0]);
                terms = 1;
                break;
            case 36:
                designBiquad(5, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(5, (double) cutoff, 0.0d, a[1], b[1]);
                terms = 2;
                break;
            case 37:
                designBiquad(6, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(6, (double) cutoff, 0.0d, a[1], b[1]);
                terms = 2;
                break;
            case 40:
                // Types 40, 42 and 44 all yield the same single first-order high-pass section, and
                // 41, 43 and 45 the same low-pass one.
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                terms = 1;
                break;
            case 41:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                terms = 1;
                break;
            case 42:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                terms = 1;
                break;
            case 43:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                terms = 1;
                break;
            case 44:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                terms = 1;
                break;
            case 45:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                terms = 1;
                break;
            case 46:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                // A first-order section plus two second-order ones with Q sqrt(2.618) ≈ 1.618 and
                // sqrt(0.382) ≈ 0.618, five poles in all.
                designBiquad(1, (double) cutoff, 2.618033989d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 0.3819660113d, a[2], b[2]);
                terms = 3;
                break;
            case 47:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 2.618033989d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 0.3819660113d, a[2], b[2]);
                terms = 3;
                break;
            case 48:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[2], b[2]);
                terms = 3;
                break;
            case 49:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[2], b[2]);
                terms = 3;
                break;
            case 50:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.4999996657d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 0.9999984092d, a[2], b[2]);
                terms = 3;
                break;
            case 51:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.5000535259d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 0.9995179602d, a[2], b[2]);
                terms = 3;
                break;
            case 52:
                designBiquad(1, (double) cutoff, 0.2679492939d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.4999996657d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 3.732050178d, a[2], b[2]);
                terms = 3;
                break;
            case 53:
                designBiquad(2, (double) cutoff, 0.2679015872d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.5000535259d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 3.730422562d, a[2], b[2]);
                terms = 3;
                break;
            case 54:
                designBiquad(1, (double) cutoff, 0.3333335914d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[2], b[2]);
                terms = 3;
                break;
            case 55:
                designBiquad(2, (double) cutoff, 0.3334087352d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[2], b[2]);
                terms = 3;
                break;
            case 56:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(3, (double) cutoff, 0.0d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 0.9999984092d, a[2], b[2]);
                designBiquad(1, (double) cutoff, 0.9999984092d, a[3], b[3]);
                terms = 4;
                break;
            case 57:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(4, (double) cutoff, 0.0d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 0.9995179602d, a[2], b[2]);
                designBiquad(2, (double) cutoff, 0.9995179602d, a[3], b[3]);
                terms = 4;
                break;
            case 58:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 5.04891734d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 0.6431041321d, a[2], b[2]);
                designBiquad(1, (double) cutoff, 0.3079785284d, a[3], b[3]);
                terms = 4;
                break;
            case 59:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 5.04891734d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 0.6431041321d, a[2], b[2]);
                designBiquad(2, (double) cutoff, 0.3079785284d, a[3], b[3]);
                terms = 4;
                break;
            case 60:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[2], b[2]);
                designBiquad(1, (double) cutoff, 0.3333335914d, a[3], b[3]);
                terms = 4;
                break;
            case 61:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[2], b[2]);
                designBiquad(2, (double) cutoff, 0.3334087352d, a[3], b[3]);
                terms = 4;
                break;
            case 62:
                designBiquad(3, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(1, (double) cutoff, 0.9999984092d, a[1], b[1]);
                designBiquad(1, (double) cutoff, 1.707110777d, a[2], b[2]);
                designBiquad(1, (double) cutoff, 0.2928935505d, a[3], b[3]);
                terms = 4;
                break;
            case 63:
                designBiquad(4, (double) cutoff, 0.0d, a[0], b[0]);
                designBiquad(2, (double) cutoff, 0.9995179602d, a[1], b[1]);
                designBiquad(2, (double) cutoff, 1.707599409d, a[2], b[2]);
                designBiquad(2, (double) cutoff, 0.2928288346d, a[3], b[3]);
                terms = 4;
                break;
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
                // Types 64 to 69 draw the same flat 0 dB line as the early exit above.
                for (int i3 = 0; i3 < pointCount; i3++) {
                    curve[i3] = (float) (scale / 2);
                }
                return;
            // Any other type, including 34, 35, 38 and 39, returns without writing and leaves the
            // previous curve in place.
            default:
                return;
        }
        // Sum the dB magnitudes of all cascaded sections at each chart point.
        for (int i4 = 0; i4 < pointCount; i4++) {
            // Sections are cascaded, so their linear gains multiply and their dB values add. Two
            // sections each at -3 dB at a point give -6 dB, drawn at (-6 + 20)/40 x scale = 0.35 x
            // scale.
            double value = 0.0d;
            for (z = 0; z < terms; z++) {
                double a1 = a[z][1];
                double a2 = a[z][2];
                double b0 = b[z][0];
                double b1 = b[z][1];
                // Same z = e^jw evaluation as applyFilterResponse, reading b[z][2] directly; rows
                // at or past terms are never read.
                double xr = b[z][2] + ((((cosTable[i4] * cosTable[i4]) - (sinTable[i4] * sinTable[i4])) * b0) + (cosTable[i4] * b1));
                double xi = ((b0 * 2.0d) * sinTable[i4] * cosTable[i4]) + (b1 * sinTable[i4]);
                double yr = a2 + ((cosTable[i4] * cosTable[i4]) - (sinTable[i4] * sinTable[i4]) + (cosTable[i4] * a1));
                double yi = (a1 * sinTable[i4]) + (2.0d * sinTable[i4] * cosTable[i4]);
                double denMag = (yr * yr) + (yi * yi);
                double re = ((xr * yr) + (xi * yi)) / denMag;
                double im = ((yr * xi) - (yi * xr)) / denMag;
                value += Math.log10(Math.sqrt((im * im) + (re * re))) * 20.0d;
            }
            // Same -20..+20 dB to 0..scale mapping as applyFilterResponse, again with no clamping.
            curve[i4] = (float) ((value - (-20.0d)) / 40.0d * scale);
        }
    }
}
