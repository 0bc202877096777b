/*
 * Background countdown for the set-pay-password screen that posts a tick event about once a
 * second, starting from 180.
 */
package com.brinofen.jyq.activity;

class SetPayPassCountdownTask implements Runnable {
    final SetPayPassActivity activity;

    SetPayPassCountdownTask(SetPayPassActivity setPayPassActivity) {
        this.activity = setPayPassActivity;
    }

    @Override
    public void run() {
        this.activity.countdownSeconds = 180;
        this.activity.timerStarted = true;
        // Ticks are posted at 180 down to 0, 181 in all, unless timerStarted is cleared; an
        // interrupted sleep is printed and the loop continues.
        while (this.activity.countdownSeconds >= 0 && this.activity.timerStarted) {
            this.activity.postEvent(SetPayPassActivity.ACTION_COUNTDOWN_TICK);
            this.activity.countdownSeconds--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
