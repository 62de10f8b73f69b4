/*
 * Assembles the PIN keypad by inflating the keypad layout into itself and collecting the eleven
 * keys, digits 0 to 9 plus clear. The keypad is the click listener of each key. A click is mapped
 * by view id to a KeyboardButtonEnum and passed to a single KeyPressListener. That same listener
 * is also handed to every key, so it hears when each key's ripple animation ends. The listener can
 * only be set once the keys have been bound, which happens only when the view is inflated from XML
 * attributes.
 */
package com.zalmefen.connect.customlibs.com.github.orangegangsters.lollipin.lib.views;

import app.passcode.KeyPressListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmefen.connect.customlibs.com.github.orangegangsters.lollipin.lib.enums.KeyboardButtonEnum;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

public class KeyboardView extends LinearLayout implements View.OnClickListener {
    /**
     * Filled only by bindButtons, and stays null for a keypad created without XML attributes.
     */
    private List<KeyboardButtonView> buttons;
    private Context context;
    private KeyPressListener keyboardListener;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // The same gate as the keys: no layout is inflated in the layout editor or when there are
        // no attributes.
        if (attrs != null && !isInEditMode()) {
            bindButtons((KeyboardView) ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.view_keyboard, this));
        }
    }

    /**
     * The list holds digits 0 to 9 and then clear. Clicks are decoded by view id, not by list
     * position, so the order matters only for which keys get wired.
     */
    private void bindButtons(KeyboardView container) {
        this.buttons = new ArrayList();
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_0));
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_1));
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_2));
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_3));
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_4));
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_5));
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_6));
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_7));
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_8));
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_9));
        this.buttons.add((KeyboardButtonView) container.findViewById(R.id.pin_code_button_clear));
        for (KeyboardButtonView button : this.buttons) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped.
        if (this.keyboardListener != null) {
            int id = v.getId();
            KeyPressListener lollipinListener;
            KeyboardButtonEnum keyboardButtonEnum;
            // For example, a tap on pin_code_button_7 selects BUTTON_7 and reaches onKeyPressed
            // once, through the single call after the chain.
            if (id == R.id.pin_code_button_0) {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_0;
            } else if (id == R.id.pin_code_button_1) {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_1;
            } else if (id == R.id.pin_code_button_2) {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_2;
            } else if (id == R.id.pin_code_button_3) {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_3;
            } else if (id == R.id.pin_code_button_4) {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_4;
            } else if (id == R.id.pin_code_button_5) {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_5;
            } else if (id == R.id.pin_code_button_6) {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_6;
            } else if (id == R.id.pin_code_button_7) {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_7;
            } else if (id == R.id.pin_code_button_8) {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_8;
            } else if (id == R.id.pin_code_button_9) {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_9;
            } else if (id != R.id.pin_code_button_clear) {
                return;
            } else {
                lollipinListener = this.keyboardListener;
                keyboardButtonEnum = KeyboardButtonEnum.BUTTON_CLEAR;
            }
            lollipinListener.onKeyPressed(keyboardButtonEnum);
        }
    }

    /**
     * Replaces any earlier listener for both clicks and ripple ends. The key list must already
     * exist, so this has to follow XML inflation.
     */
    public void setKeyboardButtonClickedListener(KeyPressListener keyboardListener) {
        this.keyboardListener = keyboardListener;
        for (KeyboardButtonView button : this.buttons) {
            button.setOnRippleAnimationEndListener(this.keyboardListener);
        }
    }
}
