/*
 * Shows a list of country JSON objects in an animated dialog, highlights the entry whose "id"
 * matches a given code, and lets the user pick one. A row tap stores its index and moves the
 * adapter highlight. Done passes the JSONObject at that index to OnCountrySelectedListener and
 * closes; Cancel only closes. The layout must be set before setupViews looks up views, and
 * countries must be assigned first because the adapter is built from it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.home.adapter.CountryPopupAdapter;

import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CountryPickerDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CountryPopupAdapter countryAdapter;
    /**
     * Index of the last tapped row. It stays -1 until a tap, because the preselection in
     * selectCountry only moves the adapter highlight.
     */
    private int         selectedIndex = -1;
    private ListView      countryList;
    private Button        cancelButton;
    private Button        doneButton;
    private Context context;
    private ArrayList<JSONObject> countries;
    private OnCountrySelectedListener listener;



public CountryPickerDialog(Context context, String title, ArrayList<JSONObject> countries, String selectedIso, OnCountrySelectedListener listener) {
    super(context, R.style.dialog_style_animation);
    setContentView(R.layout.layout_countries_popup);
    this.context = context;
    this.countries = countries;
    setupViews();


    this.listener = listener;

    TextView text = (TextView)findViewById(R.id.textview_title);
    text.setVisibility(View.VISIBLE);
    // Removes every colon from the title, so "Country:" shows as "Country".
    text.setText(title.replace(":",""));

    selectCountry(selectedIso);
}


private void selectCountry(String selectedIso) {
    try {
        // Trimming lets " SG " match an id of "SG"; the comparison is otherwise exact and
        // case-sensitive. A null code or an entry without "id" throws, which is caught and ends
        // the search.
        selectedIso = selectedIso.trim();
        
        for(int i=0;i<countries.size();i++) {

            JSONObject countryJson = countries.get(i);
            String json = countryJson.getString("id");
            if(json.equals(selectedIso)) {
                countryAdapter.setSelectedPosition(i);
                // The first match wins; it is highlighted and the list scrolls to it.
                countryList.setSelection(i);
                return;
            }

        }

    } catch(Exception e) {
        e.getStackTrace();
    }

}


private void setupViews() {
    countryAdapter = new CountryPopupAdapter(getContext(), countries);
    countryList = (ListView) findViewById(R.id.listview_countries);
    countryList.setAdapter(countryAdapter);

    cancelButton = (Button) findViewById(R.id.btn_cancal);
    cancelButton.setOnClickListener(this);

    doneButton = (Button) findViewById(R.id.btn_done);
    doneButton.setOnClickListener(this);

    countryList.setOnItemClickListener(this);
}

public void display() {
    show();
}

public void onClick(View v) {
    if(v == doneButton) {
        try {
            // With no row tapped, the listener is skipped but the dialog still closes.
            if(listener != null && selectedIndex != -1) {
                listener.onCountrySelected(countries.get(selectedIndex));
            }
            cancel();
        } catch(Exception e) {
            e.getStackTrace();
        }
    } else if(v == cancelButton){
        cancel();
    }
}


public interface OnCountrySelectedListener {
    
public void onCountrySelected(JSONObject country);

}

//set selected index

public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    selectedIndex = position;
    if(countryAdapter!=null) {
        countryAdapter.setSelectedPosition(position);
    }

}


}
