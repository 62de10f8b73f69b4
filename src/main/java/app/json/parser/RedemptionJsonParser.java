/*
 * Turns a JSONObject into a ReviewsResponse with Gson, using an adapter that reads every String
 * field that is null in the JSON as an empty string. parse builds the Gson on each call, writes
 * the JSONObject back to text and deserializes that text. Any failure is printed and null is
 * returned.
 */
package app.json.parser;

import app.review.model.ReviewsResponse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONObject;

public class RedemptionJsonParser {
    private static RedemptionJsonParser instance = null;

    private RedemptionJsonParser() {
    }

    /**
     * Parser singleton
     *
     * @return parser object
     */
    public static RedemptionJsonParser getInstance() {
        // Created on the first call and reused after that.
        if (instance == null) {
            instance = new RedemptionJsonParser();
        }

        return instance;
    }

    public ReviewsResponse parse(JSONObject jsonObject) {
        ReviewsResponse response = null;
        try {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory<String>()).create();
            response = (ReviewsResponse) gson.fromJson(jsonObject.toString(), ReviewsResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static class StringAdapterFactory<T> implements TypeAdapterFactory {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            // Returning null for non-String types lets Gson use its built-in adapters for them.
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new NullToEmptyStringAdapter();
        }
    }

    public static class NullToEmptyStringAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                // JSON null is read as an empty string
                return "";
            }
            // Number tokens are also returned as their text, since nextString accepts them.
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // Writing keeps null as JSON null, so a read-then-write turns a null field into an
            // empty string.
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }
}
