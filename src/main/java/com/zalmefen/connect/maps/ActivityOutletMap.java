/*
 * Shows a single outlet as a marker on a Google map. start puts the outlet and the merchant
 * category in the intent; onCreate reads them, sets up the views and adds a SupportMapFragment.
 * When the map is ready, MapReadyCallback stores it and the category's pin image is loaded.
 * OutletImageLoadListener then calls showOutletMarker with the bitmap, or with null on failure or
 * cancellation. The toolbar starts invisible and fades in over 600 ms, or appears after a 600 ms
 * delay when the fade cannot run.
 */
package com.zalmefen.connect.maps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalmefen.connect.common.CategoryStore;
import com.zalmefen.connect.models.ModelMerchant;
import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.scbentertainer.R;

public class ActivityOutletMap extends AppCompatActivity {

    /**
     * Null when the selected_outlet extra is absent; then no marker is drawn and the title keeps
     * its layout text.
     */
    private ModelOutletItem outlet;
    /**
     * Set by MapReadyCallback and null until the map is ready, which showOutletMarker checks.
     */
    GoogleMap map;
    View toolbar;
    /**
     * Null when start was given no merchant; passed to CategoryStore to pick the pin image URL.
     */
    private String merchantCategory;

    /**
     * The shared-element transition needs API 21 and a header view, and uses that view's
     * transition name. If building the extras or the animated start throws, the catch starts the
     * activity plainly with no animation.
     */
    public static void start(Activity activity, ModelOutletItem outlet,
                             ModelMerchant merchant, View headerTitle) {
        Intent intent = new Intent(activity, ActivityOutletMap.class);
        try{
        intent.putExtra("selected_outlet", outlet);
            if (null != merchant) {
                intent.putExtra("selected_merchant", merchant.getCategory());
            }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && headerTitle != null) {


            ContextCompat
                    .startActivity(activity, intent,
                            ActivityOptionsCompat
                                    .makeSceneTransitionAnimation(activity,
                                            headerTitle,
                                            headerTitle.getTransitionName())
                                    .toBundle());

        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        }} catch (Exception e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        }
    }

    final void showOutletMarker(Bitmap iconBitmap) {
        try {
            if (null != map && null != outlet) {
                // A latitude of exactly 0 counts as no position, so nothing is drawn. A null
                // bitmap falls back to the blue location icon. The camera then jumps, unanimated,
                // to the outlet at zoom 12 and tilt 30.
                if (outlet.getLat() != 0) {
                    BitmapDescriptor icon;
                    if (null == iconBitmap) icon = BitmapDescriptorFactory.fromResource(R.drawable.location_icon_blue);
                    else icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
                    MarkerOptions options = new MarkerOptions().position(new LatLng(outlet.getLat(),
                            outlet.getLng())).title(outlet.getName()).icon(icon);
                    map.addMarker(options);
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng
                            (outlet.getLat(), outlet.getLng())).zoom(12f).tilt(30).build();
                    map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMap() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            SupportMapFragment mSupportMapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.map_container_outlet, mSupportMapFragment).commit();
            // getMapAsync answers later, so map stays null until MapReadyCallback runs, and the
            // pin load only starts then.
            mSupportMapFragment.getMapAsync(new MapReadyCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The alpha fade needs API 12. Below that, or if setting it up throws, the toolbar is
            // shown after 600 ms, the fade's length. Setting VISIBLE with alpha 0 first lets the
            // fade start from transparent.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
                toolbar.setVisibility(View.VISIBLE);
                toolbar.setAlpha(0f);
                toolbar.animate()
                        .alpha(1f)
                        .setDuration(600)
                        .setListener(new FadeInAnimationListener(this));
            } else showToolbarFallback();
        } catch (Exception e) {
            showToolbarFallback();
            e.printStackTrace();
        }

    }

    private void showToolbarFallback() {
        new android.os.Handler().postDelayed(new ToolbarShowRunnable(this), 600);
    }

    private void initViews() {
        TextView headerTitle = (TextView) findViewById(R.id.textview_header_title);

        toolbar = findViewById(R.id.toolbar_outlet_map);
        toolbar.setVisibility(View.INVISIBLE);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new BackClickListener(this));
        if (null != outlet && outlet.getName() != null) {
            headerTitle.setText(outlet.getName());
        }
    }

    final void loadMerchantImage() {
        // Caches in memory and on disk, leaves the image unscaled, and decodes as RGB_565 at 2
        // bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(0).cacheInMemory(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).displayer
                (new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500)).build();
        ImageLoader.getInstance().loadImage(CategoryStore.getMapPinUrl(merchantCategory), options, new OutletImageLoadListener(this));
    }


    public void readIntentExtras() {
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras().containsKey("selected_outlet")) {
                outlet = (ModelOutletItem) this.getIntent().getExtras().getParcelable("selected_outlet");
            }
            if (this.getIntent().getExtras().containsKey("selected_merchant")) {
                merchantCategory = this.getIntent().getExtras().getString("selected_merchant");
            }
        }
    }

    /**
     * Hides the toolbar before the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        toolbar.setVisibility(View.INVISIBLE);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras fill outlet before initViews sets the title, and initViews
        // finds toolbar before initMap animates it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_map);
        readIntentExtras();
        initViews();
        initMap();

    }
}
