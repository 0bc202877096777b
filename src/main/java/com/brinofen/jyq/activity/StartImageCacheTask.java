package com.brinofen.jyq.activity;

import com.brinofen.common.ImageManager;
import com.brinofen.jyq.cache.AppConfig;

class StartImageCacheTask implements Runnable {
    final StartActivity activity;

    StartImageCacheTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppConfig.deleteDirContents(ImageManager.CACHE_DIR);
    }
}
