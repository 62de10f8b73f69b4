/*
 * Shows PIN progress as a row of text views used as dots. setPinLength adds the requested number
 * of dots to the inflated container and blanks them. setCurrentLength then puts an asterisk on the
 * first N dots and clears the rest. The container and dot list exist only when the view was
 * inflated from XML attributes.
 */
package com.zalmefen.connect.customlibs.com.github.orangegangsters.lollipin.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

public class PinCodeRoundView extends RelativeLayout {
    private ViewGroup container;
    private Context context;
    private int currentLength;
    private List<TextView> dots;

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        if (attrs != null && !isInEditMode()) {
            this.container = (ViewGroup) ((PinCodeRoundView) ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.view_round_pin_code, this)).findViewById(R.id.round_container);
            this.dots = new ArrayList();
        }
    }

    /**
     * For example, with four dots and length 2, indices 0 and 1 show "*" and 2 and 3 are blank. A
     * length at or above the dot count fills every dot, and zero clears them all.
     */
    public void setCurrentLength(int currentLength) {
        this.currentLength = currentLength;
        for (int i = 0; i < this.dots.size(); i++) {
            if ((currentLength - 1) >= i) {
                this.dots.get(i).setText("*");
            } else {
                this.dots.get(i).setText("");
            }
        }
    }

    public int getCurrentLength() {
        return this.currentLength;
    }

    /**
     * Dots are appended, so a second call adds to the existing dots instead of replacing them. The
     * shown length is then reset to zero.
     */
    public void setPinLength(int newPinLength) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        for (int i = 0; i < newPinLength; i++) {
            TextView dot = (TextView) inflater.inflate(R.layout.view_round, this.container, false);
            this.container.addView(dot);
            this.dots.add(dot);
        }
        setCurrentLength(0);
    }
}
