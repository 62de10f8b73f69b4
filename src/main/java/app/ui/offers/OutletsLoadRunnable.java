package app.ui.offers;

/*
* Posted to the refresh layout: loads the outlets
* and shows the refresh indicator.
* Constructer accepts the "OutletsFragment" where all the views getting
* updated*/
class OutletsLoadRunnable implements Runnable {
    final OutletsFragment fragment;

    OutletsLoadRunnable(OutletsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Posted to the refresh layout, so the spinner is set only once the layout is attached.
        fragment.loadOutlets();
        fragment.startRefreshing();
    }
}
