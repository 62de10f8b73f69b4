/*
 * When OK is pressed in an error dialog, passes the email typed in the handler's fragment to that
 * fragment's listener.
 */
package com.zalmefen.connect.credentials;

import app.dialog.ErrorDialog;

class EmailSubmitListener implements ErrorDialog.ErrorOkListener {

  final SessionHandler handler;

  EmailSubmitListener(SessionHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onOk() {
    // Does nothing if the listener or the email field is null.
    if (handler.fragment.listener != null && handler.fragment.emailEditText != null)
      handler.fragment.listener.onMessage(handler.fragment.emailEditText.getText().toString());
  }
}
