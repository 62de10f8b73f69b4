/*
 * Draws a CODE_128 barcode for a string off the UI thread. start runs the task, and doInBackground
 * builds a 320×128 bitmap through generateBarcode. onPostExecute then hands the bitmap to the
 * BarcodeCallback on the UI thread, or hands it null when encoding fails.
 */
package com.zalmefen.connect.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class BarcodeBitmapTask extends AsyncTask<Void, Void, Bitmap>{
    private String content;
    private BarcodeCallback listener;

    public BarcodeBitmapTask(String content, BarcodeCallback listener){
        this.listener = listener;
        this.content = content;
    }

    private Bitmap generateBarcode(){
        int width = 320;
        int height = 128;
        BitMatrix barcodeMatricx = null;

        try{
            MultiFormatWriter formatWriter = new MultiFormatWriter();
            // The content is URI-encoded first, so "A B" is stored in the barcode as "A%20B". The
            // matrix is requested at the bitmap's exact size, so each cell maps to one pixel.
            barcodeMatricx = formatWriter.encode(Uri.encode(content, "utf-8"), BarcodeFormat.CODE_128, width, height);
            Bitmap barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    barcodeBitmap.setPixel(x, y, barcodeMatricx.get(x,y) ? Color.BLACK : Color.WHITE);
                }
            }

            return barcodeBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return generateBarcode();
    }
    public void start() {
        // From Honeycomb on, execute runs AsyncTasks one at a time, so the thread pool executor is
        // chosen to let this task run alongside others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else {
            execute((Void[])null);
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // An exception thrown by the callback is printed rather than propagated to the UI thread.
        try {
            if(listener != null){
                listener.onBarcodeGenerated(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPostExecute(bitmap);
    }

    public interface BarcodeCallback{
        void onBarcodeGenerated(Bitmap bitmap);
    }
}
