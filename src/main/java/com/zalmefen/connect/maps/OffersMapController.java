/*
 * Shows nearby offer outlets on a Google Map and loads them page by page around a search centre.
 * initialize keeps the info-window views and calls initMap, which sets up the map, reads the saved
 * location, moves the camera and then registers this object for camera changes. onCameraChange
 * calls refresh when the target moves more than half the search radius or the visible radius
 * shifts by over 1000 m; refresh sends fetchOutlets with the current paging state and redraws the
 * radius circle. onOutletsLoaded clears the map on a first page, advances pageOffset, hands each
 * page to a SyncTaskThread and asks for the next page until one comes back empty. One shared
 * instance holds the outlets, paging state and view references; getInstance creates it, and
 * release or reset drops it.
 */
package com.zalmefen.connect.maps;

import app.api.ApiRequests;
import app.api.NetworkRequests;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;
import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.common.CategoryStore;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.connect.models.ModelOffersTab;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.connect.utils.AppPreferences;
import com.zalmefen.connect.utils.LocationUtils;
import com.zalmefen.connect.utils.SyncTaskThread;
import com.zalmefen.scbentertainer.AppClass;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registered as the map's info-window listener in configureMap and as its camera listener in
 * moveToSavedLocation.
 */
public class OffersMapController implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnCameraChangeListener {

    /**
     * Keyed by numeric outlet id, in insertion order; clearMap and release empty it, and
     * getOutletById reads it.
     */
    LinkedHashMap<Long, ModelOutletItem> outlets;
    private GoogleMap googleMap;
    Context context;
    /**
     * Shared instance; the context from the first getInstance call is kept, and later calls ignore
     * their argument until reset or release clears this.
     */
    private static OffersMapController instance = null;
    private List<ModelFilterOptionsItem> filterOptions;
    private int pageSize = 20;
    /**
     * Counts outlets received since the last reset to 0, so it is the offset of the next page; it
     * is not advanced when a request fails.
     */
    private int pageOffset = 0;
    /**
     * In metres; starts at 10000 and is replaced by the visible radius in onCameraChange, then
     * sent as a whole number and used as the circle radius.
     */
    private double searchRadius = 10000;
    /**
     * Filled by loadSavedLocation from the saved position, falling back to the selected location
     * when both read as zero.
     */
    double userLatitude = 0;
    double userLongitude=0;
    boolean locationEnabled = true;
    String category;
    ModelOffersTab offersTab;
    private TextView merchantNameView, outletNameView, distanceView;
    private ImageView merchantLogoView;
    View infoWindowView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    ProgressBar progressBar;
    private Circle radiusCircle;
    /**
     * Centre of the current search, sent with each fetch and used as the circle centre; moved only
     * when the camera target drifts far enough.
     */
    private double latitude, longitude;
    /**
     * Stops the paging loop in onOutletsLoaded; set by an empty page or by release, cleared by
     * reload and by a recentre.
     */
    private boolean exhausted;

    /**
     * Number of zoom-out steps taken after empty results; each step sets the zoom to 12.3 minus
     * this count.
     */
    private float zoomLevel = 0;


    private OffersMapController(Context context) {
        this.context = context;
        outlets = new LinkedHashMap<>();
        filterOptions = new ArrayList<>();
        exhausted = false;


    }

    /**
     * Haversine distance in metres with Earth radius 6371 km, computed in float precision and
     * truncated. One degree of latitude apart gives c of about 0.017453, so about 111.19 km,
     * returned as about 111195. Returns 0 on any exception, which formatDistance shows as an empty
     * string.
     */
    long haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        try {
            float r = 6371;

            float dLat =  (float) Math.toRadians(lat2-lat1);
            float dLon =  (float) Math.toRadians(lon2-lon1);

            float lat1rad = (float) Math.toRadians(lat1);
            float lat2rad = (float) Math.toRadians(lat2);

            float a = (float) (Math.sin(dLat/2) * Math.sin(dLat/2) + Math.sin(dLon/2) * Math.sin(dLon/2) * Math.cos(lat1rad) * Math.cos(lat2rad));
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            float d = (float) c * r;

            return (long) (d * 1000); //to metres
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Keeps the aspect ratio: a wide target keeps the wanted height, otherwise the wanted width is
     * kept. For a 100x50 bitmap and size 48x48 the ratio is 2, so the result is 48x24.
     * Non-positive sizes, out-of-memory, or an illegal argument such as a computed dimension of 0
     * return the bitmap unscaled.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        if (wantedHeight > 0 && wantedWidth > 0) {
            try {

                int targetWidth = 0, targetHeight = 0;
                float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

                if ((float) wantedWidth / (float) wantedHeight > 1) {
                    targetWidth = (int) (wantedHeight * aspectRatio);
                    targetHeight = wantedHeight;
                } else {
                    targetWidth = wantedWidth;
                    targetHeight = (int) (wantedWidth / aspectRatio);
                }

                //create a scaled bitmap of the ideal size
                Bitmap returnedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth,
                        targetHeight, true);
                return returnedBitmap;
            } catch (OutOfMemoryError e) {
                // fall back to the unscaled bitmap
            } catch (IllegalArgumentException e) {
                // fall back to the unscaled bitmap
            }
        }
        return bitmap;
    }

    /**
     * logo_id is a comma-separated list, and the first id with a non-null pin URL wins. A valid
     * value of "0" picks the invalid-pin URL set. Returns null when no id has a URL or on any
     * exception, including a null bitmap reaching scaleBitmap.
     */
    Bitmap loadLogoBitmap(String logo_id, String valid, int size) {
        try {
            String[] ids = logo_id.split(",");

            if (valid.equals("0")) {
                for (String id : ids) {
                    String url = CategoryStore.getMapPinInvalidUrl(id.trim());
                    if (url != null) {
                        return scaleBitmap(AppHelper.loadBitmap(url), size, size);
                    }
                }
            } else {

                for (String id : ids) {
                    String url = CategoryStore.getMapPinUrl(id.trim());
                    if (url != null) {
                        return scaleBitmap(AppHelper.loadBitmap(url), size, size);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Lazily creates the shared instance.
     */
    public static OffersMapController getInstance(Context context) {
        if (instance == null) instance = new OffersMapController(context);
        return instance;
    }

    /**
     * A null or non-numeric id makes Long.valueOf throw, and the result is null.
     */
    ModelOutletItem getOutletById(String id) {
        try {
            return outlets.get(Long.valueOf(id));
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Zero gives an empty string, up to 1000 gives metres, and above that gives whole kilometres
     * by integer division, so 1999 shows "1 km". A null distance fails on unboxing and also gives
     * an empty string.
     */
    private String formatDistance(Long distance) {
        try {
            if (distance == 0) return "";
            if (distance <= 1000) return distance + " m";
            return distance / 1000 + " km";
        } catch (Exception e) {

            return "";
        }
    }

    /**
     * Only drops the shared reference, unlike release, which also clears the map and cancels
     * requests.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * configureMap must run first, since it sets googleMap, which moveToSavedLocation uses.
     * loadSavedLocation sets locationEnabled before any fetch.
     */
    private void initMap(GoogleMap googleMap) {
        configureMap(googleMap);
        loadSavedLocation();
        moveToSavedLocation();
        AnalyticsEventJsonHandler.logEvent(context, "Offers Map", "Open", true);
    }

    /**
     * Ignored until configureMap has set the map.
     */
    void addMarker(MarkerOptions marker) {
        if (googleMap != null && marker != null)
            googleMap.addMarker(marker);
    }

    /**
     * Needs initialize to have bound the views. The view is tagged with the outlet id. The old
     * logo is cleared before a new one loads, so a missing URL leaves it empty. A null merchant
     * throws, and the exception is printed.
     */
    void showOutletInfo(ModelOutletItem outlet) {
        try {


            infoWindowView.setTag(outlet.getId());
            merchantLogoView.setVisibility(View.VISIBLE);
            merchantNameView.setText(outlet.getMerchant().getName());
            outletNameView.setText(outlet.getName());

            if (merchantLogoView != null)
                merchantLogoView.setImageResource(0);


            if (outlet.getMerchant().getLogo_small_url() != null && !outlet.getMerchant().getLogo_small_url().equals("")) {
                loadMerchantLogo(outlet.getMerchant().getLogo_small_url());
            }
            if (outlet.getDistance() != 0)
                distanceView.setText(formatDistance(outlet.getDistance()));
            else
                distanceView.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loader and display options are built once and reused. A failed load shows the smile
     * drawable; RGB_565 uses two bytes per pixel; images are cached in memory and on disk.
     */
    private void loadMerchantLogo(String sourceUrl) {
        if (imageLoader == null)
            imageLoader = ImageLoader.getInstance();
        if (displayOptions == null) {
            DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
            displayOptionsBuilder.showImageOnFail(R.drawable.entertainer_smile);
            displayOptionsBuilder.showImageOnLoading(0);
            displayOptionsBuilder.cacheInMemory(true);
            displayOptionsBuilder.resetViewBeforeLoading(true);
            displayOptionsBuilder.imageScaleType(ImageScaleType.NONE);
            displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
            displayOptionsBuilder.cacheOnDisk(true);
            displayOptions = displayOptionsBuilder.build();
        }
        if(sourceUrl!= null && !sourceUrl.equalsIgnoreCase(""))
            imageLoader.displayImage(sourceUrl, merchantLogoView, displayOptions);

    }


    /**
     * The my-location layer is turned on only when fine or coarse location permission is granted;
     * enabling it without either would throw SecurityException.
     */
    private void configureMap(GoogleMap googleMap) {
        try {

            this.googleMap = googleMap;
            this.googleMap.setOnInfoWindowClickListener(this);
            this.googleMap.getUiSettings().setZoomControlsEnabled(true);
            this.googleMap.setOnMarkerClickListener(new MarkerClickListener(this));
            this.googleMap.setOnMapClickListener(new MapClickHider(this));
            this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // no location permission: leave the my-location layer off
            } else
                this.googleMap.setMyLocationEnabled(true);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Work on the page runs on a separate thread, and results go to the OutletMarkerHandler.
     */
    private void calculateDistances(final List<ModelOutletItem> nearbyOutlets) {
        new SyncTaskThread(context, nearbyOutlets, new OutletMarkerHandler(this)).start();
    }


    /**
     * Numbers travel as strings; the radius is truncated to whole metres, so 10000.0 becomes
     * "10000".
     */
    private void fetchOutlets() {
        ApiRequests.fetchNearbyOffers(locationEnabled, latitude, longitude, category, filterOptions, offersTab, pageSize + "", pageOffset + "", (int) searchRadius + "",
                new OutletsRequestListener(this));
    }


    /**
     * A null list means the request failed. An empty page with nothing yet loaded zooms out one
     * step around the current target (12.3 to 11.3, then 10.3, and so on) and gives up after 26
     * steps. That zoom fires onCameraChange, and the larger visible radius triggers a fetch. An
     * empty page after earlier results marks the data exhausted.
     */
    final void onOutletsLoaded(List<ModelOutletItem> nearbyOutlets) {
        if (nearbyOutlets != null) {
            try {
                if (nearbyOutlets.size() == 0) {
                    if (outlets != null && outlets.size() == 0) {
                        if(zoomLevel < 26){
                            zoomLevel++;
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(googleMap.getCameraPosition().target).zoom(12.3f - zoomLevel).build());
                            googleMap.animateCamera(cameraUpdate);
                        }else{
                            exhausted = true;
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                        }

                    } else {
                        exhausted = true;
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }
                }
                // A first page replaces all markers and redraws the circle, even when the page is
                // empty.
                if (pageOffset == 0) {
                    clearMap();
                    drawRadiusCircle();
                }
                // With a page size of 20, the offset goes 0, 20, 40 as full pages arrive.
                pageOffset += nearbyOutlets.size();

                // Empty pages are also handed on.
                calculateDistances(nearbyOutlets);
            } catch (Exception e) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
            }
        }


        // Keeps requesting pages until exhausted is set by an empty page or by release(). After an
        // empty page that zooms the camera out, the camera change requests the next page.
        if (nearbyOutlets != null) {
            // The next page is requested only after a non-empty page that has not been marked
            // exhausted.
            if (!exhausted && nearbyOutlets.size() > 0)
                fetchOutlets();
        } else {
            // On failure the offset still points at the failed page, so a later refresh asks for
            // it again.
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the circle once and afterwards only moves and resizes it. clearMap nulls the
     * reference because clearing the map removes the circle.
     */
    private void drawRadiusCircle() {
        if (googleMap != null && radiusCircle == null) {
            CircleOptions circleOptions = new CircleOptions().center(new LatLng(latitude, longitude)).radius(searchRadius).strokeColor(0x66999999);
            radiusCircle = googleMap.addCircle(circleOptions);
        } else if (radiusCircle != null) {
            radiusCircle.setCenter(new LatLng(latitude, longitude));
            radiusCircle.setRadius(searchRadius);
        }
    }


    /**
     * Values are parsed through Float, so they keep float precision. A parse failure keeps the
     * earlier values.
     */
    private void loadSavedLocation() {
        locationEnabled = LocationUtils.isLocationEnabled(AppClass.getAppContext());
        try {
            userLatitude = Float.valueOf(AppPreferences.getLatitude(context));
            userLongitude = Float.valueOf(AppPreferences.getLongitude(context));
            if (userLatitude == 0 && userLongitude == 0) {
                userLatitude = Float.valueOf(UserPreferences.getSelectedLocLat(context));
                userLongitude = Float.valueOf(UserPreferences.getSelectedLocLng(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Haversine width of the bottom edge of the visible region, converted from miles to metres
     * (3958.75 × 1609 is about 6370 km) and divided by 3. A bottom edge 30 km wide gives a radius
     * of 10000 m. Requires the map to be set.
     */
    private double getVisibleRadius() {
        VisibleRegion visibleRegion = googleMap.getProjection().getVisibleRegion();
        LatLng nearLeft = visibleRegion.nearLeft;
        LatLng nearRight = visibleRegion.nearRight;

        //calculate the distance to know search radius:
        double lat1 = nearLeft.latitude;
        double lng1 = nearLeft.longitude;
        double lat2 = nearRight.latitude;
        double lng2 = nearRight.longitude;

        double earthRadius = 3958.75;  //miles (or 6371.0 kilometers)
        double metresPerMile = 1609;

        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2) * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (Float.valueOf((float) (earthRadius * c * metresPerMile)) / 3);
    }

    /**
     * Centres on the selected location at zoom 12.3. If parsing fails, the camera listener is
     * never registered, so no camera-driven fetch happens. initMap itself issues no fetch.
     */
    private void moveToSavedLocation() {
        try {


            latitude = Float.valueOf(UserPreferences.getSelectedLocLat(context));
            longitude = Float.valueOf(UserPreferences.getSelectedLocLng(context));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12.3f));
            googleMap.setOnCameraChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * Fetches from the current pageOffset, so callers reset it first when they want page one.
     */
    private void refresh() {
        if (infoWindowView != null) infoWindowView.setVisibility(View.GONE);
        fetchOutlets();
        drawRadiusCircle();
    }

    /**
     * Resets paging and exhausted, then clears the map and fetches the first page again.
     */
    private void reload() {
        pageOffset = 0;
        exhausted = false;
        clearMap();
        refresh();
    }

    /**
     * radiusCircle is nulled because googleMap.clear removed the circle, so drawRadiusCircle
     * creates a new one.
     */
    private void clearMap() {
        if (outlets != null) outlets.clear();
        if (googleMap != null)
            googleMap.clear();
        radiusCircle = null;
    }

    /**
     * Filter options are copied into the controller's own list; null keeps the previous ones.
     * infoWindowView must be non-null because the child views are looked up on it.
     */
    public void initialize(GoogleMap googleMap, View infoWindowView, ProgressBar progressBar, List<ModelFilterOptionsItem> filterOptions) {
        pageOffset = 0;
        if (filterOptions != null) {
            this.filterOptions.clear();
            this.filterOptions.addAll(filterOptions);
        }


        this.infoWindowView = infoWindowView;
        this.progressBar = progressBar;
        merchantNameView = (TextView) this.infoWindowView.findViewById(R.id.textview_marchent_name_marker);
        outletNameView = (TextView) this.infoWindowView.findViewById(R.id.textview_outlet_name_marker);
        distanceView = (TextView) this.infoWindowView.findViewById(R.id.textview_outlet_distance);
        merchantLogoView = (ImageView) this.infoWindowView.findViewById(R.id.imageview_marchent_logo);
        this.infoWindowView.setOnClickListener(new MerchantClickListener(this));

        initMap(googleMap);
    }

    /**
     * Pending requests tagged with this class name are cancelled first. A reload happens only once
     * a map is configured.
     */
    public void setOffersTab(ModelOffersTab offersTab) {

        NetworkRequests.cancelRequests(OffersMapController.class.getName());
        this.offersTab = offersTab;
        if (googleMap != null)
            reload();
    }

    /**
     * Does not reload, so the new category applies from the next fetch.
     */
    public void setFilter(String category, ModelOffersTab offersTab) {
        this.category = category;
        this.offersTab = offersTab;
    }

    /**
     * Replaces the options and always reloads. A null list makes addAll throw.
     */
    public void setFilterOptions(List<ModelFilterOptionsItem> filterOptions) {
        this.filterOptions.clear();
        this.filterOptions.addAll(filterOptions);
        reload();
    }

    /**
     * Setting exhausted stops the paging loop if a response still arrives. Clearing instance makes
     * the next getInstance build a fresh controller.
     */
    public void release() {
        try {
            instance = null;
            pageOffset = 0;
            exhausted = true;
            if (googleMap != null) googleMap.clear();
            outlets.clear();
            NetworkRequests.cancelRequests(OffersMapController.class.getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With searchRadius at 10000, a visible radius of 6000 differs by 4000, so it is adopted and
     * loadMore is set. A target 4000 m away exceeds 6000/2, so the search recentres and restarts
     * at page one. If only the radius changed, refresh keeps the current pageOffset. A 2000 m move
     * with an unchanged radius returns without fetching.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        try {
            float[] result = new float[1];
            Location.distanceBetween(latitude, longitude, cameraPosition.target.latitude, cameraPosition.target.longitude, result);
            boolean loadMore = false;
            double radius = getVisibleRadius();
            if (Math.abs(searchRadius - radius) > 1000 && radius > 1000) {
                searchRadius = radius;
                loadMore = true;
            }

            if (result[0] > (searchRadius / 2.0)) {
                latitude = cameraPosition.target.latitude;
                longitude = cameraPosition.target.longitude;
                pageOffset = 0;
                exhausted = false;


            } else if (!loadMore) return;

            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
