/*
 * Background countdown for the register screen that posts a tick event about once a second,
 * starting from 180.
 */
package com.brinofen.jyq.activity;

class RegisterCountdownTask implements Runnable {
    final RegisterActivity activity;

    RegisterCountdownTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.countdownSeconds = 180;
        this.activity.countingDown = true;
        // Ticks are posted at 180 down to 0, 181 in all, unless countingDown is cleared; an
        // interrupted sleep is printed and the loop continues.
        while (this.activity.countdownSeconds >= 0 && this.activity.countingDown) {
            this.activity.postEvent(RegisterActivity.MSG_COUNTDOWN_TICK);
            this.activity.countdownSeconds--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
