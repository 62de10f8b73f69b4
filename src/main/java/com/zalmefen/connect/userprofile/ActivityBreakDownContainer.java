/*
 * Hosts a savings page and a redemption page in a ViewPager with tabs. onCreate first reads the
 * showSaving and showRedemption extras, which decide the header title and which pages exist. It
 * then builds the pager and tabs. Finally handleDeepLink picks a tab from the deep-link host or an
 * extra, both at launch and in onNewIntent. Tab switches are posted with a 3-second delay as
 * SelectSavingsTabTask or SelectRedemptionTabTask, which set the current item on the
 * package-visible pager.
 */
package com.zalmefen.connect.userprofile;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.common.MiscHelper;
import com.zalmefen.scbentertainer.R;
import app.home.shared.adapter.TabsPagerAdapter;

import java.util.ArrayList;

public class ActivityBreakDownContainer extends AppCompatActivity implements View.OnClickListener {
	private TabLayout	tabLayout;
    /**
     * Both flags default to true, so a missing extra keeps that page. If both end up false, no
     * header title is set and pageTitles stays empty.
     */
    private boolean showSavings = true;
    private boolean showRedemption = true;

    ViewPager pager;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back)
			onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container_breakdown);
		// The order matters. initViews sets the flags, pager and tabLayout that setupTabs needs,
		// and handleDeepLink runs last so the delayed tab tasks find an adapter already set.
		initViews();
        setupTabs();
        handleDeepLink(null);
	}

    /**
     * A null argument means the launch intent is used. The notification dialog helper receives
     * every intent. The URI host is compared case-insensitively with string resources: two hosts
     * select page 1 (redemption) and one selects page 0 (savings). Independently, an
     * "is_redemption_history" extra equal to 1 also selects page 1. Any exception, such as a URI
     * with no host, is printed and ignored.
     */
    private void handleDeepLink(Intent intent) {
        try {
            if (intent == null)
                intent = this.getIntent();
            Uri data = intent.getData();
            MiscHelper.showNotificationDialog(this, intent);
            if (data != null) {
                if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.redeemption_history_deeplink)) || data.getHost().equalsIgnoreCase(getResources().getString(R.string.redeptions_breakdown_deeplink))) {
                    showRedemptionTab();
                } else if (data.getHost().equalsIgnoreCase(getResources().getString(R.string.savings_breakdown_deeplink))) {
                    // Posted on a Handler created on the main thread and runs 3000 ms later.
                    new Handler().postDelayed(new SelectSavingsTabTask(this), 3000);
                }
            }
            int isRedeemptionIntent = intent.getIntExtra("is_redemption_history", 0);
            if (isRedeemptionIntent == 1) {
                showRedemptionTab();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRedemptionTab() {
        new Handler().postDelayed(new SelectRedemptionTabTask(this), 3000);
    }

    /**
     * An extra overrides its flag only when present. The three flag combinations map to the
     * combined, savings-only or redemption-only header title.
     */
    private void initViews() {
        if(getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("showSaving"))
                showSavings = getIntent().getExtras().getBoolean("showSaving");

            if (getIntent().hasExtra("showRedemption"))
                showRedemption = getIntent().getExtras().getBoolean("showRedemption");
        }
        pager = (ViewPager) findViewById(R.id.pager_breakdown);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_breakdown);
        final Toolbar toolbar =  (Toolbar) findViewById(R.id.toolbar_breakdown_detail);
        setSupportActionBar(toolbar);
        // The toolbar title is blanked because the header TextView shows the title instead.
        toolbar.setTitle("");

        final TextView headerTitle = (TextView) findViewById(R.id.textview_header_title);
        if(showSavings && showRedemption)
            headerTitle.setText(getResources().getString(R.string.redemptions_and_saving_breakdown));
        else if(showSavings && !showRedemption)
            headerTitle.setText(getResources().getString(R.string.saving_history));
        else if(showRedemption && !showSavings)
            headerTitle.setText(getResources().getString(R.string.redemption_history));

        final ImageView backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
	}

    private void setupTabs() {
        // titles always has two entries whatever the flags are, while pageTitles holds only the
        // pages being shown. The tab strip is hidden when only one page is shown.
        CharSequence titles[] = new CharSequence[]{getResources().getString(R.string.savings), getResources().getString(R.string.redemptions)};

        ArrayList<String> pageTitles = new ArrayList<>();
        if(showSavings && showRedemption) {
            pageTitles.add("Savings");
            pageTitles.add("Redemption");
            tabLayout.setVisibility(View.VISIBLE);
        }
        else if(showSavings && !showRedemption) {
            pageTitles.add("Savings");
            tabLayout.setVisibility(View.GONE);
        }
        else if(showRedemption && !showSavings) {
            pageTitles.add("Redemption");
            tabLayout.setVisibility(View.GONE);
        }

        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager(), titles, pageTitles);

        // Assigning ViewPager View and setting the adapter
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(adapter);

        // Logs an analytics event when a page is selected
        pager.addOnPageChangeListener(new BreakDownPageListener(this));

        // This is called after the adapter is set, so the tabs are populated from the adapter's
        // pages.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // An intent delivered to the running instance is routed through the same deep-link
        // handling as at launch.
        handleDeepLink(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
