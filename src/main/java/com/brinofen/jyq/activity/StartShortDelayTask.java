package com.brinofen.jyq.activity;

class StartShortDelayTask implements Runnable {
    final StartActivity activity;

    StartShortDelayTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
        this.activity.postEvent(StartActivity.MSG_SHOW_ICONS, new Object[0]);
    }
}
