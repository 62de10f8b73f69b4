package com.zalmefen.connect.credentials;

import app.dialog.ErrorDialog;

class EmailSubmitListener implements ErrorDialog.OnDismissListener {

  final SessionHandler dialog;

  EmailSubmitListener(SessionHandler dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onDismiss() {
    // Passes the typed email on after the dialog closes, but only when both the listener and the
    // field exist.
    if (dialog.signupFragment.listener != null && dialog.signupFragment.emailEditText != null)
      dialog.signupFragment.listener.onMessage(dialog.signupFragment.emailEditText.getText().toString());
  }
}
