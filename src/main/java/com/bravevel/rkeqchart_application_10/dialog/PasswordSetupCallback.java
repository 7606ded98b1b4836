/*
 * Receives whether a new password was accepted and saved.
 */
package com.bravevel.rkeqchart_application_10.dialog;

public interface PasswordSetupCallback {
    public void onResult(boolean success);
}
