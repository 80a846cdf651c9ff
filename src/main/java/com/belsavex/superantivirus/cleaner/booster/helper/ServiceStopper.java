/*
 * Runnable that stops the given service when run; CleanerService posts it with a delay.
 */
package com.belsavex.superantivirus.cleaner.booster.helper;

class ServiceStopper implements Runnable {
    final CleanerService service;

    ServiceStopper(final CleanerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
