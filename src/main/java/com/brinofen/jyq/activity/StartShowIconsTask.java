/*
 * Waits about 100 ms, then posts the show-icons event to the start screen; an interruption posts
 * it sooner.
 */
package com.brinofen.jyq.activity;

class StartShowIconsTask implements Runnable {
    final StartActivity activity;

    StartShowIconsTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        this.activity.postEvent(StartActivity.MSG_SHOW_ICONS);
    }
}
