/*
 * Serves as the ProgressCallback that PropertyFragment hands to UploadManager for avatar uploads,
 * keeping that fragment as owner.
 */
package com.brinofen.jyq.fragment;

import com.brinofen.common.UploadManager.ProgressCallback;

class AvatarUploadCallback implements ProgressCallback {

  final PropertyFragment owner;

  AvatarUploadCallback(PropertyFragment fragment) { this.owner = fragment; }

  @Override
  public void onSuccess(int id, Object bitmap) {
  }
  @Override
  public void onFailure(int id, int progress, Object fileName, String errorMsg) {
  }

}
