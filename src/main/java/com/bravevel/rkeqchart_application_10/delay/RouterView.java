package com.bravevel.rkeqchart_application_10.delay;

/**
 * Target that receives a slot's new value, and can be reset.
 */
public interface RouterView {
    void reset();
    void setItemChecked(int slot, int value);
}
