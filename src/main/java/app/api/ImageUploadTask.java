/*
 * Builds a multipart/form-data body by hand. upload() opens an HttpURLConnection on a new thread
 * and writes one text part per form field, then the image part, then the closing boundary. It then
 * reads the reply from the input stream or the error stream. The outcome goes back through a
 * Handler bound to the main looper, so the listener runs on the main thread whether the upload
 * worked or threw.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import app.base.core.api.RequestResultListener;

import com.zalmefen.connect.models.UrlConnectionFromField;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Posts an image and form fields as multipart/form-data on a background thread; the reply text and
 * HTTP status reach the listener on the main thread (null text and -1 when the upload fails).
 */
public class ImageUploadTask {

    /**
     * Separates the parts and is also named in the Content-Type header, so both uses must stay
     * equal; each part starts with "--" plus it, and the body ends with "--" plus it plus "--".
     */
    private static final String BOUNDARY = "----ImageUploadBoundary";
    /**
     * Multipart framing needs CRLF line ends, not a bare LF.
     */
    private static final String LINE_END = "\r\n";

    private final RequestResultListener listener;
    private final String url;
    private final byte[] imageBytes;
    private final String fieldName;
    private final List<UrlConnectionFromField> fields;

    public ImageUploadTask(RequestResultListener listener, String url, byte[] imageBytes, String fieldName, List<UrlConnectionFromField> fields) {
        this.listener = listener;
        this.url = url;
        this.imageBytes = imageBytes;
        this.fieldName = fieldName;
        this.fields = fields;
    }

    public void upload() {
        // Created on the calling thread but bound to the main looper, so the result posted at the
        // end runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults are what the listener gets when the request fails before a status
                // is read: null text and -1.
                String result = null;
                int code = -1;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    // Builds the same basic-auth header as ResponseHandler.authHeaders, Base64
                    // without line wraps.
                    connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(ApiRequests.getAuthCredentials().getBytes(), Base64.NO_WRAP));
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    if (fields != null) {
                        for (UrlConnectionFromField field : fields) {
                            out.writeBytes("--" + BOUNDARY + LINE_END);
                            // The blank line after the headers separates a part's headers from its
                            // content.
                            out.writeBytes("Content-Disposition: form-data; name=\"" + field.getName() + "\"" + LINE_END + LINE_END);
                            // Values go out as UTF-8, while header text goes through writeBytes,
                            // which writes only the low byte of each char; a null value becomes
                            // the text "null".
                            out.write(String.valueOf(field.getValue()).getBytes("UTF-8"));
                            out.writeBytes(LINE_END);
                        }
                    }
                    out.writeBytes("--" + BOUNDARY + LINE_END);
                    // The file name is the field name plus ".png", e.g. field "avatar" gives
                    // "avatar.png", and the part is typed image/png whatever the bytes are.
                    out.writeBytes("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fieldName + ".png\"" + LINE_END);
                    out.writeBytes("Content-Type: image/png" + LINE_END + LINE_END);
                    out.write(imageBytes);
                    out.writeBytes(LINE_END + "--" + BOUNDARY + "--" + LINE_END);
                    out.flush();
                    out.close();
                    // Reading the status completes the request; codes of 400 and up carry their
                    // body on the error stream, which may be null.
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        ByteArrayOutputStream body = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        // read returns -1 at end of stream; the check for > 0 ends the loop there.
                        while ((n = in.read(buffer)) > 0) {
                            body.write(buffer, 0, n);
                        }
                        in.close();
                        result = body.toString("UTF-8");
                    }
                } catch (Exception e) {
                    // A failure after the status was read keeps the real code with null text, e.g.
                    // 200 and null when reading the body throws.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        // Runs after both success and failure, so an opened connection is always
                        // released.
                        connection.disconnect();
                    }
                }
                // Copied to final locals because the anonymous Runnable can only capture final
                // values.
                final String reply = result;
                final int status = code;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(reply, status);
                    }
                });
            }
        }).start();
    }
}
