/*
 * Hosts the level screen in the same way as the badge screen. onCreate inflates the shared layout,
 * wires the back button, adds a MyLevelFragment tagged with its class name, then passes the launch
 * intent to MiscHelper.showNotificationDialog. onActivityResult looks the fragment up by that tag
 * to hand it results. initHeader must come first because addLevelFragment sets headerTitle.
 */
package com.zalmefen.connect.gamification.activity;

import app.gamification.badge.list.MyLevelFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.scbentertainer.R;

public class FragmentActivityLevel extends FragmentActivity implements View.OnClickListener {
    private TextView headerTitle;
    private ImageView backButton;

    private void addLevelFragment() {
        headerTitle.setText(getString(R.string.Levels));
        // Skipped when the tagged fragment already exists, for example one restored after a
        // configuration change, so the container never holds two level fragments.
        if (getSupportFragmentManager().findFragmentByTag(MyLevelFragment.class.getName()) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, MyLevelFragment.newInstance(MyLevelFragment.class.getName()), MyLevelFragment.class.getName()).commit();
    }

    private void initHeader() {
        View headerView = findViewById(R.id.headerLayout);
        backButton = (ImageView) headerView.findViewById(R.id.iv_back);
        headerTitle = (TextView) headerView.findViewById(R.id.tv_header_title);
        backButton.setOnClickListener(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getSupportFragmentManager() != null) {
            // Any activity result is passed on unchanged to the level fragment if it is currently
            // attached under its class-name tag.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(MyLevelFragment.class.getName());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onClick(View view) {
        // The back button is the only view that sets this listener, and it closes the screen.
        if (view == backButton) {
            finish();
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity_layout);
        initHeader();
        addLevelFragment();
        MiscHelper.showNotificationDialog(this, getIntent());
    }
}
