/*
 * Receives the dialog's index and whether yes or no was pressed.
 */
package com.bravevel.rkeqchart_application_10.dialog;

public interface MessageCallback {
    public void onChoice(int index, boolean yes);
}
