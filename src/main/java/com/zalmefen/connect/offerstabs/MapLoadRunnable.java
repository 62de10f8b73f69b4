/*
 * Wraps TravelCountriesFragment.loadData in a Runnable so the load can be scheduled, for example
 * posted to a Handler.
 */
package com.zalmefen.connect.offerstabs;

class MapLoadRunnable implements Runnable {
    final TravelCountriesFragment owner;

    MapLoadRunnable(TravelCountriesFragment travelCountriesFragment) {
        owner = travelCountriesFragment;
    }

    @Override
    public void run() {
        owner.loadData();
   }
}
