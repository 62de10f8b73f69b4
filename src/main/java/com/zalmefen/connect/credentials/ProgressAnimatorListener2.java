/*
 * Runs when the signup progress bar's animation ends and styles the signup button from where the
 * bar stopped. A full bar is hidden and the button turns blue with white text; an empty bar is
 * shown and the button goes transparent with blue text.
 */
package com.zalmefen.connect.credentials;

import android.animation.Animator;
import android.view.View;

import com.zalmefen.scbentertainer.R;

class ProgressAnimatorListener2 implements Animator.AnimatorListener {

  final SignupFragment fragment;

  ProgressAnimatorListener2(SignupFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animator animation) {

  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Progress from 1 to 99 matches neither branch and leaves the button unchanged.
    if(fragment.progressBar.getProgress() >= 100) {
      fragment.progressBar.setVisibility(View.INVISIBLE);
      fragment.signupButton.setBackgroundColor(fragment.getResources().getColor(R.color.color_blue));
      fragment.signupButton.setTextColor(fragment.getResources().getColor(R.color.color_white));

    } else if(fragment.progressBar.getProgress() == 0) {
      fragment.progressBar.setVisibility(View.VISIBLE);

      fragment.signupButton.setBackgroundColor(fragment.getResources().getColor(R.color.transparent));
      fragment.signupButton.setTextColor(fragment.getResources().getColor(R.color.color_blue));
    }
  }

  @Override
  public void onAnimationCancel(Animator animation) {

  }
}
