/*
 * Handles the redemption-history request for RedemptionHistoryFragment by writing directly into
 * the fragment's package-private fields. Every completion, success or error, first stops the
 * pull-to-refresh spinner and hides the progress view. Only a non-null response whose getSuccess
 * is true rebuilds the list and totals.
 */
package app.account.ui;

import app.api.ApiCallback;
import app.home.adapter.ProductImageHost;

import android.view.View;

import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.RedemptionHistoryModel;
import com.zalmefen.scbentertainer.R;

class RedemptionHistoryCallback extends ApiCallback {
    final RedemptionHistoryFragment owner;

    RedemptionHistoryCallback(RedemptionHistoryFragment fragment) {
        super();
        this.owner = fragment;
    }

    @Override
    public void requestCompleted(Object response) {
        super.requestCompleted(response);
        owner.refreshLayout.setRefreshing(false);
        owner.progressView.setVisibility(View.GONE);
        if (response != null) {
            try {
                // Stored before the success check, so onChildClick can see this model even when
                // getSuccess is false.
                owner.historyModel = (RedemptionHistoryModel) response;
                if (owner.historyModel.getSuccess()) {
                    // An empty month list shows the empty view and hides the totals bar; otherwise
                    // the reverse.
                    if (owner.historyModel.getData().getMonthWiseRedemmptions().size() == 0) {
                        owner.emptyView.setVisibility(View.VISIBLE);
                        owner.totalRedeemedLayout.setVisibility(View.GONE);
                    } else {
                        owner.emptyView.setVisibility(View.GONE);
                        owner.totalRedeemedLayout.setVisibility(View.VISIBLE);
                    }
                    // A fresh adapter is built on each successful load. Every group is then
                    // expanded so all months show their redemptions at once.
                    owner.adapter = new ProductImageHost(owner.getContext(), owner.historyModel, owner);
                    owner.historyList.setAdapter(owner.adapter);
                    owner.historyList.setOnChildClickListener(owner);
                    for (int i = 0; i < owner.adapter.getGroupCount(); i++) {
                        owner.historyList.expandGroup(i);
                    }
                    owner.totalOffersValue.setText(String.valueOf(owner.historyModel.getData().getTotalRedemptions()));
                    // The label's format placeholder is filled with the current year from the
                    // response.
                    owner.totalOffersLabel.setText(String.format(owner.getContext().getString(R.string.total_offers_redeemed), String.valueOf(owner.historyModel.getData().getCurrentYear())));
                }
            } catch (Exception e) {
                // A wrong response type or missing data is printed, and the screen stays as it was
                // after the spinners were hidden.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
        super.requestEndedWithErrorResponce(errorResponce);
        owner.refreshLayout.setRefreshing(false);
        owner.progressView.setVisibility(View.GONE);
    }

    @Override
    public void requestStarted() {
        super.requestStarted();
    }
}
