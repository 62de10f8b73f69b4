/*
 * Sends the user home through SignupFragment.goToHome when OK is pressed in the confirm dialog.
 */
package com.zalmefen.connect.credentials;

import app.dialog.ConfirmDialog3.ConfirmListener;

class DismissCallbackListener  implements ConfirmListener {

  final SignupFragment fragment;

  DismissCallbackListener(SignupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onOk() {
    this.fragment.goToHome();
  }
}
