package com.zalmefen.connect.credentials;

import app.dialog.ErrorDialog;

class EmailSubmitListener implements ErrorDialog.ErrorOkListener {

  final SessionHandler dialog;

  EmailSubmitListener(SessionHandler dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onOk() {
    // Passes the typed email on after the dialog closes, but only when both the listener and the
    // field exist.
    if (dialog.fragment.listener != null && dialog.fragment.emailEditText != null)
      dialog.fragment.listener.onMessage(dialog.fragment.emailEditText.getText().toString());
  }
}
