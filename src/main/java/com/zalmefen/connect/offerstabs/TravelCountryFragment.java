/*
 * Adds nothing to OffersTabFragment. Its class name is passed when a country is opened.
 */
package com.zalmefen.connect.offerstabs;

public class TravelCountryFragment extends OffersTabFragment {
}
