/*
 * Gives ViewPager's page-change callback contract a local type name without adding any methods.
 */
package com.zalmefen.connect.common;

import android.support.v4.view.ViewPager;

public interface PagerPageListener extends ViewPager.OnPageChangeListener {

}
