package com.brinofen.jyq.activity;

class StartMinimumSplashTask implements Runnable {
    final StartActivity activity;

    StartMinimumSplashTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.startTime + 1000 - System.currentTimeMillis() > 0) {
            try {
                Thread.sleep((this.activity.startTime + 1000) - System.currentTimeMillis());
            } catch (InterruptedException e) {
            }
        }
        this.activity.postEvent(StartActivity.MSG_SHOW_FLASH, new Object[0]);
    }
}
