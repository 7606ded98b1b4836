/*
 * Sink for integer values keyed by slot, with a reset operation.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface DelayWriter {
    void reset();
    void setValue(int slot, int value);
}
