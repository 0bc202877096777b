/*
 * Waits for the start screen's ad display time, then posts the go-to-main event; an interrupted
 * sleep just posts it earlier.
 */
package com.brinofen.jyq.activity;

class StartGoMainTask implements Runnable {
    final StartActivity activity;

    StartGoMainTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(StartActivity.AD_DISPLAY_MILLIS);
        } catch (InterruptedException e) {
        }
        this.activity.postEvent(StartActivity.MSG_GO_MAIN);
    }
}
