/*
 * Runs on its own thread and asks the fragment to advance the banner every 3 seconds until the
 * fragment's destroyed flag is set.
 */
package com.brinofen.jyq.fragment;

class AutoScrollTask implements Runnable {

	final RecommendFragment fragment;

	AutoScrollTask(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		while (!fragment.destroyed) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			// Rechecks the flag after the sleep, so a fragment destroyed during it is not asked to
			// scroll again.
			if (fragment.destroyed) {
				break;
			}
			fragment.postEvent(RecommendFragment.MSG_AUTO_SCROLL);
		}
	}
}
