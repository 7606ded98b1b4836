/*
 * Receives whether the entered password matched the stored one.
 */
package com.bravevel.rkeqchart_application_10.dialog;

public interface PasswordCallback {
    public void onResult(boolean yes);
}
