package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelLocationApiResponce;
import com.zalmefen.connect.models.ModelLoginResponse;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

/** The request layer as the app calls it: encrypted params and basic auth out, the model class back. */
public class ApiRequestsTest extends AppTestCase {

    static class Recorder extends ApiCallback {
        Object result;
        VolleyError error;
        ModelErrorResponce errorBody;

        @Override
        public void requestCompleted(Object response) {
            result = response;
        }

        @Override
        public void requestEndedWithError(VolleyError error) {
            this.error = error;
        }

        @Override
        public void requestEndedWithErrorResponce(ModelErrorResponce errorResponce) {
            errorBody = errorResponce;
        }
    }

    @Test
    public void theServerReadsTheEncryptedParamsAndItsReplyArrivesAsTheModel() throws Exception {
        Recorder recorder = new Recorder();

        ApiRequests.loginUser(phone.top(), "0", "maya@example.com", "maya1234", "", recorder);
        phone.settle(5000);

        assertNull(recorder.error);
        assertEquals("101", ((ModelLoginResponse) recorder.result).getData().getUser_id());
    }

    @Test
    public void aRefusedRequestReachesTheErrorPathWithTheServersMessage() throws Exception {
        Recorder recorder = new Recorder();
        System.setProperty("clib.password", "not-the-password");
        try {
            ApiRequests.fetchLocations(recorder);
            phone.settle(5000);
        } finally {
            System.clearProperty("clib.password");
        }

        assertNull(recorder.result);
        assertEquals(401, recorder.error.networkResponse.statusCode);
        assertEquals(false, recorder.errorBody.getSuccess());
    }

    @Test
    public void aSessionlessCatalogueRequestIsAnswered() throws Exception {
        Recorder recorder = new Recorder();

        ApiRequests.fetchLocations(recorder);
        phone.settle(5000);

        assertEquals(true, ((ModelLocationApiResponce) recorder.result).getData().getLocations().size() >= 3);
    }
}
