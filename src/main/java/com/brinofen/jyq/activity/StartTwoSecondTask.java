package com.brinofen.jyq.activity;

class StartTwoSecondTask implements Runnable {
    final StartActivity activity;

    StartTwoSecondTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        this.activity.postEvent(StartActivity.MSG_GO_MAIN, new Object[0]);
    }
}
