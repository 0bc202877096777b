/*
 * Click listener that starts the app update download service, passing the app's display name and
 * the download URL from the version response as intent extras.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.view.View;

import com.brinofen.jyq.activity.downloadapp.DownLoadAppUpdateService;
import com.brinofen.jyq.bean.resp.VersionResp;
import com.symdata.jyq.R;

class StartVersionUpdateClickListener implements View.OnClickListener {
    private final  VersionResp version;
    final BaseActivity activity;

    StartVersionUpdateClickListener( BaseActivity activity,  VersionResp versionResp) {
        this.activity = activity;
        this.version = versionResp;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, DownLoadAppUpdateService.class);
        intent.putExtra("Key_App_Name", this.activity.getString(R.string.app_name));
        // The version response given to the constructor must be non-null by the time of the click.
        intent.putExtra("Key_Down_Url", this.version.getVersionUrl());
        this.activity.startService(intent);
    }
}
