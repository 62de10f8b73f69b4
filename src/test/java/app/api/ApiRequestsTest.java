/*
 * Calls ApiRequests directly, without screens, and records what each ApiCallback hook receives. A
 * login yields the parsed login model. A wrong library password fails with 401 through both error
 * hooks, and a location fetch works without a session. Twelve member requests each return a model
 * that Gson serialises the same before and after a parse round trip.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.VolleyError;
import com.zalmefen.connect.models.ModelErrorResponce;
import com.zalmefen.connect.models.ModelLocationApiResponce;
import com.zalmefen.connect.models.ModelLoginResponse;
import com.zalmefen.scbentertainer.AppTestCase;

import com.google.gson.Gson;

import org.junit.Test;

/** The request layer as the app calls it: encrypted params and basic auth out, the model class back. */
public class ApiRequestsTest extends AppTestCase {

    /**
     * Keeps the last value each hook received; errors counts calls so a test can tell one failure
     * from several.
     */
    static class Recorder extends ApiCallback {
        Object result;
        VolleyError error;
        int errors;
        ModelErrorResponce errorBody;

        @Override
        public void requestCompleted(Object response) {
            result = response;
        }

        @Override
        public void requestEndedWithError(VolleyError error) {
            this.error = error;
            errors++;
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
        // settle lets queued work and the network reply run before the recorder is read.
        phone.settle(5000);

        assertNull(recorder.error);
        assertEquals("101", ((ModelLoginResponse) recorder.result).getData().getUser_id());
    }

    @Test
    public void aRefusedRequestReachesTheErrorPathWithTheServersMessage() throws Exception {
        Recorder recorder = new Recorder();
        // A wrong clib.password makes the server refuse the request; clearing it in finally keeps
        // later tests on the normal value.
        System.setProperty("clib.password", "not-the-password");
        try {
            ApiRequests.fetchLocations(recorder);
            phone.settle(5000);
        } finally {
            System.clearProperty("clib.password");
        }

        assertNull(recorder.result);
        assertEquals(401, recorder.error.networkResponse.statusCode);
        // Exactly one call to the generic error hook, alongside a parsed error body whose success
        // is false.
        assertEquals(1, recorder.errors);
        assertEquals(false, recorder.errorBody.getSuccess());
    }

    @Test
    public void aSessionlessCatalogueRequestIsAnswered() throws Exception {
        Recorder recorder = new Recorder();

        ApiRequests.fetchLocations(recorder);
        phone.settle(5000);

        // At least three locations, with no sign-in beforehand.
        assertEquals(true, ((ModelLocationApiResponce) recorder.result).getData().getLocations().size() >= 3);
    }

    /** The replies the jobs rest on parse into their model classes, and Gson writes them back unchanged. */
    @Test
    public void theMembersRepliesRoundTripThroughTheirModels() throws Exception {
        signIn("maya@example.com", "maya1234");
        // One recorder per request keeps the replies apart; all twelve requests run at once and
        // are settled together.
        Recorder[] recorders = new Recorder[12];
        for (int i = 0; i < recorders.length; i++) {
            recorders[i] = new Recorder();
        }
        ApiRequests.fetchAppConfig(recorders[0]);
        ApiRequests.fetchCheersConfig(recorders[1]);
        ApiRequests.fetchFilters(recorders[2]);
        ApiRequests.fetchCountries(recorders[3]);
        ApiRequests.fetchTutorial(phone.top(), recorders[4]);
        ApiRequests.fetchRedemptionHistory(recorders[5]);
        ApiRequests.fetchPlayerProfile(recorders[6]);
        ApiRequests.fetchUserProfile(recorders[7]);
        ApiRequests.fetchFriendList(recorders[8]);
        ApiRequests.fetchMyProducts(recorders[9]);
        ApiRequests.fetchTravelCountries(recorders[10]);
        ApiRequests.fetchReceivedOffers(phone.top(), recorders[11]);
        phone.settle(10000);

        Gson gson = new Gson();
        for (int i = 0; i < recorders.length; i++) {
            Object reply = recorders[i].result;
            // The message names the index, so a failure shows which request did not answer.
            assertEquals("reply " + i + " arrived", true, reply != null && recorders[i].error == null);
            String json = gson.toJson(reply);
            // Serialising, parsing back into the reply's own class and serialising again must give
            // the same JSON, so the model loses or alters no field.
            assertEquals(json, gson.toJson(gson.fromJson(json, reply.getClass())));
        }
    }
}
