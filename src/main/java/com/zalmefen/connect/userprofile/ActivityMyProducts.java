/*
 * Lists the user's products in an expandable list with pull-to-refresh. onCreate builds the views
 * and calls loadProducts. That sends fetchMyProducts with a ProductsRequestCallback, which fills
 * the adapter, expands all groups and switches the empty view and refresh spinner. Each item's
 * selected flag (1 or 0) tracks whether its group is expanded, kept in expandAllGroups and
 * onGroupClick.
 */
package com.zalmefen.connect.userprofile;

import app.home.shared.adapter.MyProductsAdapter;
import app.api.ApiRequests;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.zalmefen.connect.models.ModelMyProductISectionItem;
import com.zalmefen.scbentertainer.R;

public class ActivityMyProducts extends AppCompatActivity implements View.OnClickListener,
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	private ExpandableListView productList;
	/**
	 * Package-visible, like refreshLayout and emptyView, so ProductsRequestCallback can update
	 * them.
	 */
	MyProductsAdapter					adapter;
    SwipeRefreshLayout	   			refreshLayout;
	View 								emptyView;


	/**
	 * Marks each item as selected and expands its group. The size check skips the flag when the
	 * group count exceeds the item list, but the group is still expanded.
	 */
	final void expandAllGroups() {
		if (adapter != null && adapter.getItems() != null) {
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				if (adapter.getItems().size() > i)
					adapter.getItems().get(i).setIsSelected(1);
				productList.expandGroup(i);
			}
		}
	}

	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		productList = (ExpandableListView) findViewById(R.id.ex_list_view_products);
		adapter = new MyProductsAdapter(this);
        productList.setOnGroupClickListener(this);
		productList.setAdapter(adapter);
		productList.setOnChildClickListener(this);

		emptyView = findViewById(R.id.ll_no_result);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_my_products);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setSoundEffectsEnabled(true);
		refreshLayout.setColorSchemeResources(R.color.color_orange, R.color.color_green, R.color.color_blue, R.color.color_red);
	}

	/**
	 * Used both at startup and on pull-to-refresh. Each call issues a new request with a new
	 * callback.
	 */
	public void loadProducts() {
		ApiRequests.fetchMyProducts(new ProductsRequestCallback(this));
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Returning false leaves child clicks to the list's default handling.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back)
			this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_products);
		initViews();
		loadProducts();
	}

	/**
	 * The click happens before the list toggles the group, so an expanded group is about to
	 * collapse and gets flag 0, while a collapsed one gets 1. Returning false lets the list
	 * perform the expand or collapse.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (parent.isGroupExpanded(groupPosition)) {
			if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > groupPosition) {
				adapter.getItems().get(groupPosition).setIsSelected(0);
			}
		} else {
			if (adapter != null && adapter.getItems() != null && adapter.getItems().size() > groupPosition) {
				adapter.getItems().get(groupPosition).setIsSelected(1);
			}
		}
		return false;
	}

    @Override
    public void onRefresh() {
		loadProducts();
    }
}
