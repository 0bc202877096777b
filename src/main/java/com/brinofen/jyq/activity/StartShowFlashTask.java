/*
 * Holds the splash on a background thread until at least MIN_SPLASH_MILLIS have passed since the
 * activity's startTime, then posts MSG_SHOW_FLASH.
 */
package com.brinofen.jyq.activity;

class StartShowFlashTask implements Runnable {
    final StartActivity activity;

    StartShowFlashTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // For example, with startTime 1000, a minimum of 2000 and the current time 1800, it sleeps
        // about 1200 ms; after time 3000 it posts at once.
        if (this.activity.startTime + StartActivity.MIN_SPLASH_MILLIS - System.currentTimeMillis() > 0) {
            try {
                Thread.sleep((this.activity.startTime + StartActivity.MIN_SPLASH_MILLIS) - System.currentTimeMillis());
            } catch (InterruptedException e) {
            }
        }
        this.activity.postEvent(StartActivity.MSG_SHOW_FLASH);
    }
}
