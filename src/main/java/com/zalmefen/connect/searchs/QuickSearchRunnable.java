/*
 * Runnable that calls SearchKeywordFragment.performSearch on whatever thread runs it.
 */
package com.zalmefen.connect.searchs;

class QuickSearchRunnable implements Runnable {

	final SearchKeywordFragment fragment;

	QuickSearchRunnable(SearchKeywordFragment fragment) {this.fragment=fragment;}

	@Override
	public void run() {
		fragment.performSearch();
	}
}
