package com.brinofen.jyq.activity;

class StartSplashDelayTask implements Runnable {
    final StartActivity activity;

    StartSplashDelayTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        this.activity.postEvent(StartActivity.MSG_FLASH_TIMEOUT, new Object[0]);
    }
}
