/*
 * Contract for writing a value under a numeric id and for resetting values.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface EqWriter {
    void resetValues();

    void setValue(int i, int j);
}
