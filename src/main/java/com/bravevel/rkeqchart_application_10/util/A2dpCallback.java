/*
 * Receives A2DP connect and disconnect events, and notice that bond was called.
 */
package com.bravevel.rkeqchart_application_10.util;

public interface A2dpCallback {
    public void onConnected();

    public void onDisconnected();

    public void onBonding();
}
