/*
 * Shows a list of a merchant's outlets in a dialog with a title, an outlet count and a cancel
 * button. The constructor sets the layout, stores its arguments and fills the views right away.
 * Tapping a row sends the outlet's name and row position to the listener and closes the dialog.
 */
package com.zalmefen.connect.offerstabs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.home.adapter.OtherLocationsAdapter;

import com.zalmefen.connect.models.ModelOutletItem;
import com.zalmefen.scbentertainer.R;

import java.util.List;
import java.util.Locale;

public class OtherLocationsDialog extends Dialog implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Receives the chosen outlet's name and its position in the list given to the constructor.
	 */
	public interface OnLocationSelectedListener {
		void onLocationSelected(String text,int position);
	}

	private Button cancelButton;

	private OnLocationSelectedListener listener;

	private Context context;
	/**
	 * The adapter and onItemClick both read this list, so a row position is used directly as an
	 * index into it.
	 */
	List<ModelOutletItem> outlets;

	private String merchantName;

	private String dialogTitle;

	public OtherLocationsDialog(Context context, String merchant,
			List<ModelOutletItem> outletitems, String title,
			OnLocationSelectedListener listener) {
		super(context, R.style.dialog_style_animation);
		// The content view must be set before populate, because populate looks up its views with
		// findViewById.
		setContentView(R.layout.layout_popup_other_locations);
		this.listener = listener;
		this.context = context;
		this.merchantName = merchant;
		this.outlets = outletitems;
		this.dialogTitle = title;
		populate();
	}

	private void populate() {
		ListView listview = (ListView) findViewById(R.id.listview_other_locations);
		OtherLocationsAdapter adapter;

		// A null merchant name is passed to the adapter as "".
		if(merchantName!=null)
			adapter = new OtherLocationsAdapter(context, outlets,merchantName);
		else
			adapter = new OtherLocationsAdapter(context, outlets,"");


		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		TextView txt = (TextView) findViewById(R.id.tv_dialoge_title);
		txt.setText(dialogTitle);
		cancelButton = (Button) findViewById(R.id.btn_diloge_cancal);
		cancelButton.setOnClickListener(this);
		TextView txt1 = (TextView)findViewById(R.id.tv_count_location);
		// The count comes from the adapter, so 3 rows show as "3 " followed by the outlets string,
		// with digits in the default locale.
		String outletString = String.format(Locale.getDefault(),"%d %s",adapter.getCount(),getContext().getResources().getString(R.string.outlets));
		txt1.setText(outletString);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button closes the dialog through this handler.
		if (v == cancelButton) {
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// With no listener a tap does nothing and the dialog stays open.
		if (listener != null) {
			String str = outlets.get(position).getName();
			listener.onLocationSelected(str,position);
			dismiss();
		}

	}

}
