/*
 * Lists the time options held in a response object and hands the chosen one back to a caller. The
 * adapter renders the response, and a row tap looks up the same index in response.getTimes(). It
 * passes that entry to the listener, together with the coordinates and address given at
 * construction, and then closes the dialog. The cancel button closes the dialog without notifying
 * anyone.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zalmefen.connect.models.CareemTimeResponse;
import com.zalmefen.scbentertainer.R;

import app.home.adapter.CareemTimeAdapter;

public class CareemProductsDialog extends Dialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ProductPickListener listener;
    private Context context;
    private Button cancelButton;
    private ListView productsList;
    private CareemTimeResponse response;
    private CareemTimeAdapter adapter;
    /**
     * Carried unchanged from the constructor to the listener, so the receiver knows which place
     * the times were requested for.
     */
    private Double latitude, longitude;
    private String address;


    /**
     * Parameterised constructor
     */
    public CareemProductsDialog(Context context, CareemTimeResponse response,
                                Double latitude, Double longitude, String address,
                                ProductPickListener listener) {
        super(context, R.style.dialog_style_animation);
        this.context = context;
        this.listener = listener;
        this.response = response;
        this.latitude = latitude;
        this.address = address;
        this.longitude = longitude;
        setContentView(R.layout.dialog_careem_products_display);
        initViews();
    }

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        productsList = (ListView) findViewById(R.id.lv_ubers_products);
        adapter = new CareemTimeAdapter(context);
        adapter.setResponse(response);
        productsList.setAdapter(adapter);
        productsList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            cancel();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position i indexes response.getTimes() directly, so the adapter's rows must
        // follow that list's order: tapping the third row delivers getTimes().get(2).
        if (listener != null) {
            listener.onTimeSelected(response.getTimes().get(i), latitude, longitude, address);
        }
        cancel();
    }

    /**
     * Interface to register for Confirmation Click Event.
     */
    public interface ProductPickListener {
        void onTimeSelected(CareemTimeResponse.CareemTime time, Double latitude, Double longitude, String address);
    }

}
