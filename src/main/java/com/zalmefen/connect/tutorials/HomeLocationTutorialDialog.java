/*
 * A guide-styled dialog that plays an animation on a location arrow and offers a next button.
 * Pressing next calls the optional listener and then cancels the dialog. If the arrow animation
 * cannot be started, the exception is printed and the dialog is still built.
 */
package com.zalmefen.connect.tutorials;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.zalmefen.scbentertainer.R;

public class HomeLocationTutorialDialog extends Dialog implements View.OnClickListener {

    public interface OnNextClickListener {
        void onNextClicked();
    }

    private Button nextButton;
    private OnNextClickListener listener;

    public HomeLocationTutorialDialog(Context context, OnNextClickListener nextListener) {
        super(context, R.style.dialog_guide);
        setContentView(R.layout.dialog_home_location_tutorial);

        try {
            ImageView iv = (ImageView) findViewById(R.id.iv_arrow_location);
            Animation animationFadeIn = AnimationUtils.loadAnimation(context, R.anim.animate_too_fro);
            iv.startAnimation(animationFadeIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener may be null; onClick checks before calling it.
        this.listener = nextListener;
        nextButton = (Button) findViewById(R.id.btn_next_ok);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            if (listener != null) {
                listener.onNextClicked();
            }
            // The dialog is cancelled after the listener runs, so the listener sees the dialog
            // while it is still open.
            cancel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
