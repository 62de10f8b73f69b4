/*
 * Hosts a merchants list for one product. It reads the product SKU from the "product_sku" query
 * parameter of the launching link and places a ProductMerchantsFragment, created with that SKU,
 * into the container. The back icon simply acts as the back button.
 */
package com.zalmefen.connect.productssection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.zalmefen.scbentertainer.R;

public class ActivityViewAllMerchants extends AppCompatActivity implements View.OnClickListener {

    private Fragment fragment;
    private String productSku;

    /**
     * Skipped while finishing, and an IllegalStateException from the commit is printed instead of
     * crashing. The SKU stays null when the link had no such parameter.
     */
    private void addMerchantsFragment() {
        if (!isFinishing()) {
            try {
                fragment = ProductMerchantsFragment.newInstance(null, null, productSku);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.fl_fragment_container, fragment);
                fragmentTransaction.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void readIntentExtras() {
        if (getIntent() != null && getIntent().getData() != null) {
            productSku = getIntent().getData().getQueryParameter("product_sku");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_merchants);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        readIntentExtras();
        // The fragment is added only on first creation. On recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            addMerchantsFragment();
        }
    }
}
