/*
 * Gives a client bound in the same process direct access to the service object, for example to
 * call handleCommand.
 */
package com.bravevel.rkeqchart_application_10.music;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    private AudioPlayService service;

    public ServiceBinder(AudioPlayService svc) {
        service = svc;
    }

    public final AudioPlayService getService() {
        return service;
    }
}
