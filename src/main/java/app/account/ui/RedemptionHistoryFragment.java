/*
 * Screen listing the user's redemptions grouped by month in an expandable list. onViewCreated
 * binds the views, shows the progress view and starts the history request; pull-to-refresh repeats
 * the request through RefreshListener. RedemptionHistoryCallback fills the list and totals from
 * the response. Tapping a redemption opens RedemptionDetailDialog. The adapter's share callback
 * builds share text and a link, then uses a share sheet or ShareImageDialog.
 */
package app.account.ui;

import app.action.ActionSender;
import app.api.ApiRequests;
import app.dialog.ShareImageDialog;
import app.home.adapter.ProductImageHost;

import app.core.model.share.ShareAction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.ApiConstants;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.RedemptionHistoryModel;
import com.zalmefen.connect.utils.AppPreferences;
import app.gamification.badge.dialog.BadgeDialogManager;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Redemption History Screen
 */

public class RedemptionHistoryFragment extends Fragment
        implements ExpandableListView.OnChildClickListener, ProductImageHost.ChildClickListener {


    /**
     * Package-private so RedemptionHistoryCallback and RefreshListener can update them;
     * historyModel and adapter are replaced after each successful load.
     */
    View emptyView;
    View totalRedeemedLayout;
    ExpandableListView historyList;
    ProductImageHost adapter;
    RedemptionHistoryModel historyModel;
    SwipeRefreshLayout refreshLayout;
    View progressView;
    TextView totalOffersValue;
    TextView totalOffersLabel;
    /**
     * Holds only the most recently created share dialog; onActivityResult forwards results to it.
     */
    private ShareImageDialog shareDialog;

    public RedemptionHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Must run before showLoading, which uses progressView, and before any refresh, since
     * RefreshListener reads refreshLayout.
     */
    private void initViews(View view) {
        emptyView = view.findViewById(R.id.includer_no_redeems_offer);
        totalRedeemedLayout = view.findViewById(R.id.ll_totalredeemed);
        totalOffersValue = (TextView) view.findViewById(R.id.totalOffersRedeemed_value);
        totalOffersLabel = (TextView) view.findViewById(R.id.totalOffersRedeemed);
        historyList = (ExpandableListView) view.findViewById(R.id.expandableListView_history);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_redemption_history);
        setupRefresh();
        refreshLayout.setSoundEffectsEnabled(true);
        refreshLayout.setColorSchemeResources(R.color.color_orange, R.color.color_red,
                R.color.color_blue, R.color.color_green);
        progressView = view.findViewById(R.id.progressBar_redemption_history);

    }

    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        loadHistory();
    }

    @SuppressLint("InlinedApi")
    final void loadHistory() {
        // Each call sends a new request with its own callback; the first load and every
        // pull-to-refresh come through here.
        ApiRequests.fetchRedemptionHistory(new RedemptionHistoryCallback(this));
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * Create new instance of the Redemption history.
     *
     * @return fragment instance.
     */
    public static RedemptionHistoryFragment newInstance() {
        Bundle args = new Bundle();
        RedemptionHistoryFragment fragment = new RedemptionHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRedemptionShare(Object item) {
        //G-Analytics
        TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - redemption_history", "redemption_share");
        try {
            RedemptionHistoryModel.Redemption redemption = (RedemptionHistoryModel.Redemption) item;
            double redemAmount = redemption.getSavings();
            String amountTextValue;
            // Savings strictly between 0 and 1 show as "1", since the pattern below would print
            // 0.4 as "0".
            if (redemAmount < 1 && redemAmount > 0) {
                amountTextValue = "1";
            } else {
                // Groups thousands and drops the fraction with half-even rounding, so 1234567.8
                // becomes "1,234,568".
                DecimalFormat decimalFormatter = new DecimalFormat("###,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));
                amountTextValue = decimalFormatter.format(redemAmount) + "";
            }

            String shareText;
            // Both branches pass the same four values in different orders, so each language's
            // sharePostRedemtionText must place its placeholders to match.
            if (AppPreferences.getSystemLanguage(getActivity()) != null &&
                    AppPreferences.getSystemLanguage(getActivity()).equals("cn")) {
                shareText = String.format(getContext().getResources().getString(R.string.sharePostRedemtionText),
                        redemption.getMerchant(),
                        redemption.getOutlet(),
                        UserPreferences.getCurrencyName(getContext()),
                        amountTextValue);
            } else {
                shareText = String.format(getContext().getResources().getString(R.string.sharePostRedemtionText),
                        UserPreferences.getCurrencyName(getContext()),

                        amountTextValue,
                        redemption.getMerchant(),
                        redemption.getOutlet());
            }

            // The link template receives merchant id, outlet id, and the currency name joined to
            // the amount text with an underscore.
            String shareLink = String.format(ApiConstants.getShareLinkFormat(),
                    redemption.getMerchantId(), redemption.getOutletId(),
                    UserPreferences.getCurrencyName(getContext()) + "_" + amountTextValue);

            // When the badge manager returns a share sheet, that sheet is used and no
            // ShareImageDialog is built.
            ShareAction shareSheet = BadgeDialogManager.getInstance().createShareSheet(getActivity(), "social_share");
            if (shareSheet != null) {
                shareSheet.a();
            } else {
                shareDialog = new ShareImageDialog(getActivity(), this, shareText,
                        "-1", redemption.getLogoUrl(), shareLink, 4);
                // The listener keeps this redemption so each network callback can log its code and
                // ids.
                shareDialog.setListener(new RedemptionShareListener(this, redemption));
                shareDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the current share dialog; nothing is forwarded when none has been
        // created.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View v,
                                int groupPosition,
                                int childPosition,
                                long id) {
        // Positions index straight into the model's month and redemption lists, so the adapter's
        // groups and children must follow the same order; an out-of-range index is caught and
        // printed.
        if (historyModel != null &&
                historyModel.getData().getMonthWiseRedemmptions().size() > 0) {
            try {
                RedemptionDetailDialog dialog = new RedemptionDetailDialog(getActivity(), historyModel.getData().getMonthWiseRedemmptions().get(groupPosition).getRedemptions().get(childPosition));
                dialog.show();

                AnalyticsEventJsonHandler.logEvent(getContext(), "Savings Breakdown", "click_redemption", "{\"reference_code\":\"" + historyModel.getData().getMonthWiseRedemmptions().get(groupPosition).getRedemptions().get(childPosition).getCode() + "\"}", true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Returning false tells the list the click was not consumed.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_redemption_hsitory, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Makes the progress view visible and sends the first request; RedemptionHistoryCallback
        // hides it again.
        showLoading();
        //Action Update
        ActionSender.send("REDEMPTION", null, null);
    }
}
