/*
 * Receives the generated barcode bitmap for a redemption dialog and shows it in the dialog's
 * barcode image, or hides the barcode container when generation yields null.
 */
package com.zalmefen.connect.offerstabs;

import android.graphics.Bitmap;
import android.view.View;

import com.zalmefen.connect.utils.BarcodeBitmapTask;

class BitmapCallback implements BarcodeBitmapTask.BarcodeCallback {
        
        final RedemptionDialog fragment;

        BitmapCallback(RedemptionDialog dialog) {
            fragment = dialog;
        }

        @Override
        public void onBarcodeGenerated(Bitmap result) {
            // GONE rather than INVISIBLE, so an empty container takes no space in the layout.
            if (result != null) {
                fragment.barcodeView.setImageBitmap(result);
                fragment.barcodeContainer.setVisibility(View.VISIBLE);
            } else {
                fragment.barcodeContainer.setVisibility(View.GONE);
            }
        }
    }
