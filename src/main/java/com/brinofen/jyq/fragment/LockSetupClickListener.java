/*
 * Click handler for the confirm button of the lock prompt in PropertyFragment; it opens
 * LockSetupActivity, using the owning fragment's activity as context and launcher.
 */
package com.brinofen.jyq.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.brinofen.jyq.activity.lock.LockSetupActivity;

class LockSetupClickListener implements OnClickListener {

  final PropertyFragment owner;

  LockSetupClickListener(PropertyFragment owner) { this.owner = owner; }

  @Override
  public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), LockSetupActivity.class);
        owner.startActivity(intent);
  }

}
