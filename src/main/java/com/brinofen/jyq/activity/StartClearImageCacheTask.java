/*
 * Runnable that passes ImageManager's cache directory to AppConfig.deleteDirContents and uses no
 * state from the start screen it holds.
 */
package com.brinofen.jyq.activity;

import com.brinofen.common.ImageManager;
import com.brinofen.jyq.cache.AppConfig;

class StartClearImageCacheTask implements Runnable {
    final StartActivity activity;

    StartClearImageCacheTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppConfig.deleteDirContents(ImageManager.CACHE_DIR);
    }
}
