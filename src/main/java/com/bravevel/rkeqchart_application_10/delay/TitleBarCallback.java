/*
 * Receives title bar actions: 0 back, 1 connect toggle with its state, 2 input.
 */
package com.bravevel.rkeqchart_application_10.delay;

public interface TitleBarCallback {
    void onTitleAction(int action, boolean checked);
}
