/*
 * Sleeps for MAX_SPLASH_MILLIS on a background thread and then posts MSG_FLASH_TIMEOUT. An
 * interrupt only cuts the wait short; the event is still posted.
 */
package com.brinofen.jyq.activity;

class StartFlashTimeoutTask implements Runnable {
    final StartActivity activity;

    StartFlashTimeoutTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(StartActivity.MAX_SPLASH_MILLIS);
        } catch (InterruptedException e) {
        }
        this.activity.postEvent(StartActivity.MSG_FLASH_TIMEOUT);
    }
}
