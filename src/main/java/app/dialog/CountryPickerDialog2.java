/*
 * Shows a list of countries in a dialog, marks the one whose short name matches the given key, and
 * reports the tapped country to a CountrySelectListener when Done is pressed. The constructor
 * builds the views, sets the title from the hint, then pre-marks the matching row. Row taps set
 * selectedIndex and the adapter's marked row. Done reads selectedIndex back and closes the dialog,
 * and Cancel closes it with no callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.home.adapter.CountryListAdapter;

import com.zalmefen.connect.models.CountryItemModel;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

public class CountryPickerDialog2 extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private Context context;
    private ListView listView;
    private CountryListAdapter adapter;
    private Button cancelButton;
    private Button doneButton;
    private ArrayList<CountryItemModel> countries;
    /**
     * Position of the row the user last tapped; -1 means none. Only onItemClick changes it, so a
     * row pre-marked by selectCountry is not passed to the listener on Done unless the user taps
     * it.
     */
    private int selectedIndex = -1;
    private CountrySelectListener listener;

    public CountryPickerDialog2(Context context, String hint,
                               ArrayList<CountryItemModel> countries,
                                String selectedKey,
                               CountrySelectListener listener) {
        super(context,R.style.dialog_style_animation);

        // The layout must be set before initViews, because every findViewById there reads it.
        // initViews in turn must run before selectCountry, which uses adapter and listView.
        setContentView(R.layout.layout_countries_popup);
        this.context = context;
        this.countries = countries;
        initViews();
        this.listener = listener;
        TextView tvTitle = (TextView) findViewById(R.id.textview_title);
        tvTitle.setVisibility(View.VISIBLE);
        // Colons are removed from the hint, so a hint of "Country:" gives the title "Country".
        tvTitle.setText(hint.replace(":", ""));
        selectCountry(selectedKey);
    }
    /**
     * Marks and scrolls to the first country whose short name equals the trimmed key, so " AE "
     * matches "AE". A null key or list throws and is caught, and when nothing matches the list
     * stays unmarked.
     */
    private void selectCountry(String selectedKey) {
        try{
            selectedKey=selectedKey.trim();
            for(int i=0;i<countries.size();++i){
                if(countries.get(i).getShortname().equals(selectedKey)){
                    adapter.setSelectedPosition(i);
                    listView.setSelection(i);
                    break;
                }
            }
        }catch (Exception ex){

        }

    }


    /**
     * Initialise object instances
     */
    private void initViews() {
        adapter = new CountryListAdapter(this.getContext());
        if (countries != null) {
            adapter.setCountries(countries);
        }
        listView = (ListView) findViewById(R.id.listview_countries);
        listView.setAdapter(adapter);
        cancelButton = (Button) findViewById(R.id.btn_cancal);
        cancelButton.setOnClickListener(this);
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);

    }

    /**
     * Display the Countries popup dialog
     */
    public void showPopup() {

        this.show();
    }

    /**
     * Overrided onclick method
     *
     * @param view as button
     */
    @Override
    public void onClick(View view) {
        // Done calls the listener only when one is set and a row was tapped, then closes the
        // dialog; Cancel just closes it.
        if (view == doneButton) {
            try{
                if (listener != null && selectedIndex != -1) {
                    listener.onCountrySelected( countries.get(selectedIndex));
                }
                this.cancel();
            }catch (Exception ex){}
        } else if (view == cancelButton) {
            this.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Records the tapped position for Done and has the adapter mark that row; tapping another
        // row replaces both.
        selectedIndex = i;
        if (adapter != null) {
            adapter.setSelectedPosition(i);
        }
    }

    /**
     * The Country select listener interface. Useful for getting call backs when a item is slected
     */
    public interface CountrySelectListener {
        public void onCountrySelected(CountryItemModel countryItemModel);
    }

}
