/*
 * Feeds RedemptionJsonParser hand-written review JSON. A well-formed reply becomes a
 * ReviewsResponse, with a JSON null title read as an empty string. A reply whose rating is not a
 * number makes parse return null rather than throw.
 */
package app.json.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.review.model.ReviewsResponse;

import com.zalmefen.scbentertainer.AppTestCase;

import org.json.JSONObject;
import org.junit.Test;

public class RedemptionJsonParserTest extends AppTestCase {

    @Test
    public void parsesReviewsAndReadsNullTextAsEmpty() throws Exception {
        JSONObject json = new JSONObject("{\"data\":[{\"id\":\"r1\",\"rating\":4,\"title\":null,"
                + "\"user\":{\"username\":\"Ann\"}}],\"paging\":{}}");

        ReviewsResponse response = RedemptionJsonParser.getInstance().parse(json);

        assertEquals(1, response.getData().size());
        assertEquals("r1", response.getData().get(0).reviewId);
        assertEquals(4, response.getData().get(0).rating);
        assertEquals("", response.getData().get(0).title);
    }

    @Test
    public void returnsNullWhenTheJsonDoesNotFit() throws Exception {
        // The rating field holds text where a number is expected.
        assertNull(RedemptionJsonParser.getInstance().parse(new JSONObject("{\"data\":[{\"rating\":\"high\"}]}")));
    }
}
