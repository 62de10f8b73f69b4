/*
 * Loads the location list bundled as a raw JSON resource and hands it to the picker. onResult
 * reads the file line by line, joins the lines without separators and parses them with Gson into
 * the response field. onStart then forwards that response to fetchLocations, so it depends on
 * onResult having run first.
 */
package com.zalmefen.connect.homecontrolers;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.zalmefen.connect.models.ModelLocationApiResponce;
import com.zalmefen.connect.utils.TaskCallback;
import com.zalmefen.scbentertainer.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class LocationsRawCallback extends TaskCallback {
	final LocationPickerController owner;

	ModelLocationApiResponce response;

	LocationsRawCallback(LocationPickerController owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Context context, Object obj) {
		try {
			Resources res = context.getResources();
			InputStream is = res.openRawResource(R.raw.locations);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder builder = new StringBuilder();
			String responseString;
			try {
				while ((responseString = reader.readLine()) != null) {
					builder.append(responseString);
				}
			} finally {
				reader.close();
			}
			Gson gson = new Gson();
			response = gson.fromJson(builder.toString(), ModelLocationApiResponce.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onLoad(context);
	}

	@Override
	public void onStart(Context context) {
		// If reading or parsing failed, response is still null, nothing is forwarded, and only the
		// base onStart runs.
		if (response != null) {
			owner.fetchLocations(response);
		}
		super.onStart(owner.activity);
	}

	@Override
	public void onStop(Context context) {
		super.onStop(context);
	}

}
