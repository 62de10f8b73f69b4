/*
 * Extends Universal Image Loader's BaseImageDecoder so that SVG sources become bitmaps. decode
 * reads the stream once for size and EXIF data, resets it, and parses it with AndroidSVG. It then
 * draws the document onto a bitmap of the document's size and applies the usual scale and
 * orientation step. Whenever no bitmap comes out, the call falls through to the base decoder.
 */
package com.zalmefen.connect.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.imaging.loader.utils.ImageLog;
import app.imaging.loader.utils.StreamUtils;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;
import java.io.InputStream;

public class SvgImageDecoder extends BaseImageDecoder {

    public SvgImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    // Renders ".svg" images with AndroidSVG; anything else, or a failed render, goes to the default decoder.
    @Override
    public Bitmap decode(ImageDecodingInfo param) throws IOException {
        // Applies only when param.getImageUri() contains ".svg". Every other input goes to the default
        // decoder.
        if (param != null && param.getImageUri() != null && param.getImageUri().contains(".svg")) {
            InputStream imageStream = getImageStream(param);
            Bitmap bitmap = null;
            ImageFileInfo imageInfo;

            try {


                imageInfo = defineImageSizeAndRotation(imageStream, param);
                // defineImageSizeAndRotation consumes the stream, so the stream must be reset
                // before SVG parsing reads it again.
                imageStream = resetStream(imageStream, param);
                SVG svg = null;
                try {
                    svg = SVG.getFromInputStream(imageStream);
                } catch (SVGParseException e2) {
                    e2.printStackTrace();
                }
                // A parse error leaves svg null and is only printed. Documents under one pixel
                // wide or high are skipped, and the casts below drop fractions, so a width of
                // 100.7 becomes 100.
                if (svg != null && svg.getDocumentWidth() >= 1 && svg.getDocumentHeight() >= 1) {
                    bitmap = Bitmap.createBitmap((int) svg.getDocumentWidth(), (int) svg.getDocumentHeight(), Bitmap.Config.ARGB_4444);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    svg.renderToCanvas(bitmapCanvas);
                }
            } finally {
                // The stream is closed even when defineImageSizeAndRotation throws IOException;
                // that exception then leaves decode.
                StreamUtils.closeQuietly(imageStream);
            }

            if (bitmap == null) {
                ImageLog.error("Image can't be decoded [%s]", param.getImageUri());
            } else {
                bitmap = considerExactScaleAndOrientatiton(bitmap, param, imageInfo.exif.rotation, imageInfo.exif.flipHorizontal);
            }

            if (null != bitmap) {
                return bitmap;
            }
        }

        return super.decode(param);
    }
}
