/*
 * Builds one PIN keypad key from its own layout. XML attributes set an optional label and icon and
 * can hide the ripple area. The ripple view calls back when its animation ends, so a key-press
 * listener learns that the press has finished. Touches on the key reach its own onTouchEvent
 * before its children see them.
 */
package com.zalmefen.connect.customlibs.com.github.orangegangsters.lollipin.lib.views;

import app.passcode.KeyPressListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmefen.connect.customviews.RippleView;
import com.zalmefen.scbentertainer.R;
import com.zalmefen.scbentertainer.Styleables;

public class KeyboardButtonView extends RelativeLayout implements RippleView.OnRippleCompleteListener {
    private KeyPressListener animationEndListener;
    private Context context;
    private RippleView rippleView;

    public KeyboardButtonView(Context context) {
        this(context, null);
    }

    public KeyboardButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs, defStyle);
    }

    /**
     * Inflation and attribute reads happen only for views created from XML outside the layout
     * editor. A key built in code alone has no children and no ripple.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        if (attrs != null && !isInEditMode()) {
            TypedArray attributes = this.context.getTheme().obtainStyledAttributes(attrs, Styleables.KeyboardButtonView, defStyle, 0);
            // Indices follow the Styleables.KeyboardButtonView order: 2 is the label, 0 the icon
            // and 1 the display flag, which defaults to true.
            String text = attributes.getString(2);
            Drawable icon = attributes.getDrawable(0);
            boolean display = attributes.getBoolean(1, true);
            // Inflating with this view as root attaches the layout and returns the root itself, so
            // the cast to KeyboardButtonView holds.
            RelativeLayout layout = (KeyboardButtonView) ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.view_keyboard_button, this);
            if (text != null) {
                TextView tv = (TextView) layout.findViewById(R.id.keyboard_button_textview);
                if (tv != null) {
                    tv.setText(text);
                }
            }
            if (icon != null) {
                ImageView iv = (ImageView) layout.findViewById(R.id.keyboard_button_imageview);
                if (iv != null) {
                    iv.setImageDrawable(icon);
                    iv.setVisibility(View.VISIBLE);
                }
            }
            this.rippleView = (RippleView) layout.findViewById(R.id.pin_code_keyboard_button_ripple);
            this.rippleView.setOnRippleCompleteListener(this);
            // A false display flag makes the ripple invisible rather than gone, so the key keeps
            // its space in the keypad.
            if (this.rippleView != null && !display) {
                this.rippleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Lets the button handle the touch itself without consuming it
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        return false;
    }

    public void setOnRippleAnimationEndListener(KeyPressListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    @Override
    public void onRippleComplete(RippleView rippleView) {
        // The listener is optional, and with none set a finished ripple does nothing.
        if (this.animationEndListener != null) {
            this.animationEndListener.onKeyPressFinished();
        }
    }
}
