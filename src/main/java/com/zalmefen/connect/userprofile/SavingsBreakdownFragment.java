/*
 * Shows the user's redemption savings as a line chart plus a progress list, switched between this
 * month and lifetime by a radio button. Once its view is created, it binds and styles the views,
 * shows the progress bar and requests a monthly and a lifetime summary, each through a callback
 * that is given this fragment. showMonthly and showLifeTime render monthlySummary and
 * lifeTimeSummary. Each show method branches on the graph list: a non-empty list draws the chart,
 * an empty list shows a no-data message with the saving amount, and a null summary or list just
 * clears the chart. A swipe-refresh listener is also given this fragment.
 */
package com.zalmefen.connect.userprofile;

import app.base.core.adapter.SavingsProgressAdapter;
import app.api.ApiRequests;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;
import com.zalmefen.connect.models.ModelRedemptionSummeryResponse;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class SavingsBreakdownFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Created lazily by formatAmount and then reused.
     */
    private DecimalFormat decimalFormat;
    private LineChart breakdownChart;
    private RecyclerView breakdownList;

    private LinearLayout noDataLayout;
    private SavingsProgressAdapter adapter;
    private TextView titleText;
    private TextView savingText;

    /**
     * The summaries rendered by the two show methods; a null summary is treated as no data, so
     * either view can be drawn before its request returns.
     */
    ModelRedemptionSummeryResponse.RedemptionSummeryObject monthlySummary;
    ModelRedemptionSummeryResponse.RedemptionSummeryObject lifeTimeSummary;

    /**
     * Checked means the monthly view; unchecking it selects the lifetime view.
     */
    RadioButton thisMonthButton;

    SwipeRefreshLayout swipeRefresh;
    /**
     * Made visible by onViewCreated before the data is requested.
     */
    View progressBar;
    /**
     * Hidden by loadData each time the summaries are requested.
     */
    View errorView;

    private View coordinatorLayout;

    /**
     * Labels each chart point with the stored currency followed by the formatted amount; for
     * example, a point of 1234.6 with currency C reads "C 1,235".
     */
    public class ChartValueFormatter implements ValueFormatter {
        ChartValueFormatter() {
        }

        @Override
        public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
            return String.format(Locale.getDefault(), "%s %s", UserPreferences.getCurrency(getActivity()), formatAmount(v));
        }
    }

    // Amounts between 0 and 1 are shown as "1", non-positive amounts as "0".
    private String formatAmount(double amount) {
        // English symbols fix the grouping separator as a comma whatever the device locale. The
        // pattern has no fraction digits, so 2500.4 becomes "2,500", while 0.3 takes the "1" rule
        // before reaching the formatter.
        if (this.decimalFormat == null) {
            this.decimalFormat = new DecimalFormat("###,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));
        }
        return (amount <= 1.0d && amount > 0.0d) ? "1" : amount <= 0.0d ? "0" : "" + this.decimalFormat.format(amount);
    }

    /**
     * Returns the chart to its loading message and empties the list; the adapter is null until
     * bindViews creates it, hence the check.
     */
    private void resetChart() {
        this.breakdownChart.setNoDataText(getResources().getString(R.string.loading));
        this.breakdownChart.clear();
        if (this.adapter != null) {
            this.adapter.setItems(null);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The boolean picks the monthly (true) or lifetime (false) summary, and each kind has its own
     * callback class.
     */
    private void loadMonthlyData() {
        ApiRequests.fetchRedemptionSummary(true, new SavingsSummaryCallback(this));
    }

    private void loadLifeTimeData() {
        ApiRequests.fetchRedemptionSummary(false, new RedemptionHistoryCallback(this));
    }

    /**
     * The error view is hidden first, so a retry starts without the earlier error showing.
     */
    final void loadData() {
        errorView.setVisibility(View.GONE);
        loadMonthlyData();

        loadLifeTimeData();
    }

    private void setupRefresh() {
        this.swipeRefresh.setOnRefreshListener(new PullToRefreshListener(this));
    }

    /**
     * Attaches an empty arguments bundle, so getArguments() is non-null for this fragment.
     */
    public static SavingsBreakdownFragment newInstance() {
        SavingsBreakdownFragment fragment = new SavingsBreakdownFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public SavingsBreakdownFragment() {
        //  empty constructor
    }

    /**
     * Must run before any show or load method, because it finds every view they use and creates
     * the adapter.
     */
    public void bindViews(View view) {
        this.breakdownChart = (LineChart) view.findViewById(R.id.breakdown_chart);

        // Axes, grid lines, labels and legend are all turned off, leaving only the line and its
        // value labels.
        breakdownChart.getAxisLeft().setDrawGridLines(false);
        breakdownChart.getAxisLeft().setDrawLabels(false);
        breakdownChart.getAxisLeft().setDrawAxisLine(false);

        breakdownChart.getAxisRight().setDrawGridLines(false);
        breakdownChart.getAxisRight().setDrawAxisLine(false);
        breakdownChart.getAxisRight().setDrawLabels(false);

        breakdownChart.getXAxis().setDrawGridLines(false);
        breakdownChart.getXAxis().setEnabled(false);
        breakdownChart.getXAxis().setDrawLabels(false);

        breakdownChart.getLegend().setEnabled(false);

        breakdownChart.setDescription("");
        breakdownChart.setScaleEnabled(false);
        breakdownChart.moveViewToX(200.0f);
        // With touch disabled, the chart cannot be scrolled or zoomed, so its view stays where it
        // is set here.
        breakdownChart.setTouchEnabled(false);
        breakdownChart.getLegend().setEnabled(false);

        // Fixed offsets keep the line and its value labels 120 from each side, 55 from the top and
        // 20 from the bottom.
        this.breakdownChart.setViewPortOffsets(120.0f, 55.0f, 120.0f, 20.0f);
        this.breakdownChart.setNoDataText(getResources().getString(R.string.loading));

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout_breakdown);
        errorView = view.findViewById(R.id.includer_something_wrong);

        noDataLayout = (LinearLayout) view.findViewById(R.id.ll_no_data);

        this.savingText = (TextView) view.findViewById(R.id.tv_breakdown_saving);
        this.titleText = (TextView) view.findViewById(R.id.tv_total_saving_title);

        this.breakdownList = (RecyclerView) view.findViewById(R.id.recycler_savings_breakdown);

        // The adapter starts with no items; the show methods fill it later.
        this.adapter = new SavingsProgressAdapter(getActivity(), null);

        this.breakdownList.setAdapter(this.adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        this.breakdownList.setLayoutManager(linearLayoutManager);

        thisMonthButton = (RadioButton) view.findViewById(R.id.rb_this_month_breakdown);

        // Checked before the listener is attached, so this initial check does not call showMonthly
        // while no data exists.
        thisMonthButton.setChecked(true);

        // The listener gets true when this button is checked and false when it is unchecked.
        thisMonthButton.setOnCheckedChangeListener(this);
        // The event name is the saved location name followed by " - savings_breakdown", pushed
        // each time the views are bound.
        TagManagerUtils.pushDataLayerEvent(UserPreferences.getLocationName(AppClass.getAppContext()) + " - savings_breakdown", "savings_breakdown");
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_saving_break_down);

        // Must follow the findViewById above, since the listener is set on swipeRefresh.
        setupRefresh();
        swipeRefresh.setSoundEffectsEnabled(true);
        // The refresh spinner cycles through these four colours.
        swipeRefresh.setColorSchemeResources(
                R.color.color_orange, R.color.color_red,
                R.color.color_blue, R.color.color_green);
        progressBar = view.findViewById(R.id.progressBar_saving_breakdown);
    }

    public void showMonthly() {
        int i;
        // Three cases follow from the graph list: a null summary or list, an empty list, or a
        // non-empty list, which draws the chart.
        if (this.monthlySummary == null || this.monthlySummary.getGraph_data() == null || this.monthlySummary.getGraph_data().size() <= 0) {
            // Given the outer test, this is true only for a null summary or a null list, since a
            // size cannot be negative; the else branch is therefore exactly the empty list.
            if (this.monthlySummary == null || this.monthlySummary.getGraph_data() == null || this.monthlySummary.getGraph_data().size() != 0) {
                // With nothing known, the saving text is blanked and the title has no month.
                this.savingText.setText("");
                resetChart();
                this.titleText.setText(String.format(Locale.getDefault(), "%s", getResources().getString(R.string.savings)));
            } else {
                resetChart();
                // The redeem prompt appears only when lifetime savings are already known and zero
                // or less; if the lifetime summary has not arrived, or it shows savings, "..." is
                // shown.
                if (this.lifeTimeSummary != null && this.lifeTimeSummary.getLife_time_saving() <= 0.0d) {
                    this.breakdownChart.setNoDataText(getResources().getString(R.string.redeem_some_offers));
                } else {
                    this.breakdownChart.setNoDataText("...");
                }
                // Without a currency, the saving text is left as it was.
                if (this.monthlySummary.getCurrency() != null) {
                    this.savingText.setText(String.format(Locale.ENGLISH, "%s %s", this.monthlySummary.getCurrency(), formatAmount(this.monthlySummary.getCurrent_month_saving())));
                }
                if (this.monthlySummary.getCurrent_month() != null) {
                    this.titleText.setText(String.format(Locale.getDefault(), "%s %s", this.monthlySummary.getCurrent_month(), getResources().getString(R.string.savings)));
                } else {
                    this.titleText.setText(String.format(Locale.getDefault(), "%s", getResources().getString(R.string.savings)));
                }
            }
        } else {
            // Without a month name, the title keeps its previous text.
            if (this.monthlySummary.getCurrent_month() != null) {
                this.titleText.setText(String.format(Locale.getDefault(), "%s %s", this.monthlySummary.getCurrent_month(), getResources().getString(R.string.savings)));
            }
            this.savingText.setText(String.format(Locale.ENGLISH, "%s %s", this.monthlySummary.getCurrency(), formatAmount(this.monthlySummary.getCurrent_month_saving())));
            ArrayList<Entry> yVals = new ArrayList();
            ArrayList<String> xVals = new ArrayList();
            // Each graph value becomes a point whose x is its index, and that index is also its
            // label; for example, values 10 and 25 give points (0,10) and (1,25) with labels "0"
            // and "1".
            for (i = 0; i < this.monthlySummary.getGraph_data().size(); i++) {
                yVals.add(new Entry((float) ((ModelRedemptionSummeryResponse.GraphData) this.monthlySummary.getGraph_data().get(i)).getValue(), i));
                xVals.add(Integer.toString(i));
            }
            // A smoothed orange line with solid circles and gray value labels, which
            // ChartValueFormatter formats.
            LineDataSet set1 = new LineDataSet(yVals, "");
            set1.setDrawCubic(true);
            set1.setLineWidth(getResources().getDimension(R.dimen.d_1));
            set1.setColor(ContextCompat.getColor(getActivity(), R.color.color_orange_dark));
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(true);
            set1.setDrawCircleHole(false);
            set1.setCircleRadius(6.0f);
            set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.color_orange_dark));
            set1.setValueFormatter(new ChartValueFormatter());
            set1.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.color_dark_gray));
            set1.setValueTextSize(10.0f);
            LineData data = new LineData(xVals, set1);
            // clear() drops the previous dataset before the new one is set, and the 2000 ms rise
            // animation replays on every redraw.
            this.breakdownChart.clear();
            this.breakdownChart.setData(data);
            this.breakdownChart.animateY(2000);
        }
        // The list is replaced when progress data is non-empty. Otherwise the adapter is emptied.
        if (!(this.monthlySummary == null || this.monthlySummary.getProgress_data() == null || this.monthlySummary.getProgress_data().size() <= 0)) {
            this.adapter.setItems(this.monthlySummary.getProgress_data());
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.setItems(null);
            this.adapter.notifyDataSetChanged();
        }

        // The content layout is shown when either the graph list or the progress list is
        // non-empty. Otherwise only the no-data layout is visible, even if the saving text was set
        // above.
        if ((monthlySummary != null && monthlySummary.getGraph_data() != null && monthlySummary.getGraph_data().size() > 0) || (monthlySummary != null && monthlySummary.getProgress_data() != null && monthlySummary.getProgress_data().size() > 0)) {
            coordinatorLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            coordinatorLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showMonthly for lifeTimeSummary, except that the title is always the lifetime string
     * and an empty graph always gets the redeem prompt.
     */
    public void showLifeTime() {
        int i;
        if (this.lifeTimeSummary == null || this.lifeTimeSummary.getGraph_data() == null || this.lifeTimeSummary.getGraph_data().size() <= 0) {
            // As in showMonthly, only a null summary or a null list passes here; the else branch
            // is the empty list.
            if (this.lifeTimeSummary == null || this.lifeTimeSummary.getGraph_data() == null || this.lifeTimeSummary.getGraph_data().size() != 0) {
                resetChart();
                this.savingText.setText("");
            } else {
                resetChart();
                this.breakdownChart.setNoDataText(getResources().getString(R.string.redeem_some_offers));
                // Without a currency, the saving text keeps its earlier value.
                if (this.lifeTimeSummary.getCurrency() != null) {
                    this.savingText.setText(String.format(Locale.ENGLISH, "%s %s", this.lifeTimeSummary.getCurrency(), formatAmount(this.lifeTimeSummary.getLife_time_saving())));
                }
            }
            this.titleText.setText(getResources().getString(R.string.life_time_saving));
        } else {
            this.titleText.setText(getResources().getString(R.string.life_time_saving));
            this.savingText.setText(String.format(Locale.ENGLISH, "%s %s", this.lifeTimeSummary.getCurrency(), formatAmount(this.lifeTimeSummary.getLife_time_saving())));
            ArrayList<Entry> yVals = new ArrayList();
            ArrayList<String> xVals = new ArrayList();
            // Points are built as in showMonthly: the x value and label are each entry's index.
            for (i = 0; i < this.lifeTimeSummary.getGraph_data().size(); i++) {
                yVals.add(new Entry((float) ((ModelRedemptionSummeryResponse.GraphData) this.lifeTimeSummary.getGraph_data().get(i)).getValue(), i));
                xVals.add(Integer.toString(i));
            }
            LineDataSet set1 = new LineDataSet(yVals, "");
            set1.setDrawCubic(true);
            set1.setLineWidth(getResources().getDimension(R.dimen.d_1));
            set1.setColor(ContextCompat.getColor(getActivity(), R.color.color_orange_dark));
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawValues(true);
            set1.setDrawCircleHole(false);
            set1.setCircleRadius(6.0f);
            set1.setCircleColor(ContextCompat.getColor(getActivity(), R.color.color_orange_dark));
            set1.setValueFormatter(new ChartValueFormatter());
            set1.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.color_dark_gray));
            set1.setValueTextSize(10.0f);
            LineData data = new LineData(xVals, set1);
            this.breakdownChart.clear();
            this.breakdownChart.setData(data);
            this.breakdownChart.animateY(2000);
        }
        // The list is replaced when lifetime progress data is non-empty; otherwise the adapter is
        // emptied.
        if (!(this.lifeTimeSummary == null || this.lifeTimeSummary.getProgress_data() == null || this.lifeTimeSummary.getProgress_data().size() <= 0)) {
            this.adapter.setItems(this.lifeTimeSummary.getProgress_data());
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter.setItems(null);
            this.adapter.notifyDataSetChanged();
        }

        // The content is shown when either lifetime list has items; otherwise the no-data layout
        // is shown.
        if ((lifeTimeSummary != null && lifeTimeSummary.getGraph_data() != null && lifeTimeSummary.getGraph_data().size() > 0) || (lifeTimeSummary != null && lifeTimeSummary.getProgress_data() != null && lifeTimeSummary.getProgress_data().size() > 0)) {
            coordinatorLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            coordinatorLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Registered on thisMonthButton in bindViews. It renders whichever summary is currently held,
     * so before a response arrives the view falls back to its no-data state. Each switch is
     * logged, and the lifetime choice is logged as select_savings_yearly.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isMonthly) {
        if (isMonthly) {
            showMonthly();
            AnalyticsEventJsonHandler.logEvent(getActivity(), "Savings Breakdown", "select_savings_monthly", false);
        } else {
            showLifeTime();
            AnalyticsEventJsonHandler.logEvent(getActivity(), "Savings Breakdown", "select_savings_yearly", false);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_savings_break_down, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first, because progressBar and the error view used by loadData are
        // only found there.
        bindViews(view);
        progressBar.setVisibility(View.VISIBLE);
        loadData();
    }
}
