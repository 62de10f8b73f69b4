/*
 * Animator listener that updates the login fragment's progress bar and login button once a
 * progress animation ends.
 */
package com.zalmefen.connect.credentials;

import android.animation.Animator;
import android.view.View;

class ProgressAnimatorListener
    implements android.animation.Animator.AnimatorListener
{

    final LoginFragment fragment;

    ProgressAnimatorListener(LoginFragment loginfragment)
    {
        super();
        fragment = loginfragment;
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
    }

    @Override
    public void onAnimationEnd(Animator animator)
    {
        // Only the end points act. 100 or more hides the bar and activates the button, 0 shows the
        // bar and resets the style, and a value like 50 changes nothing.
        if(fragment.progressBar.getProgress() >= 100)
        {
            fragment.progressBar.setVisibility(View.INVISIBLE);
            fragment.setLoginButtonActiveStyle();
        } else
        if(fragment.progressBar.getProgress() == 0)
        {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.resetLoginButtonStyle();
            return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
    }
}
