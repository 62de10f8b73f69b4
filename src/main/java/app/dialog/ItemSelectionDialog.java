/*
 * Lets the user pick one string from an array in a list dialog, preselecting the entry equal to a
 * given value. Tapping a row stores its index and highlights it. Done hands the string at that
 * index, with the anchor view, to OnItemSelectedListener and closes; Cancel only closes. The
 * anchor is passed back unchanged and is null when the five-argument constructor is used.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.home.adapter.CountryListAdapter2;

import com.zalmefen.scbentertainer.R;

public class ItemSelectionDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CountryListAdapter2 itemAdapter;
    private int         selectedIndex = -1;
    private ListView      itemList;
    private Button        cancelButton;
    private Button        doneButton;
    private Context context;
    private OnItemSelectedListener listener;
    private String[] items;
    private View anchorView;

public ItemSelectionDialog(Context context, String title, String[] items, View anchor, String selectedItem, OnItemSelectedListener listener) {

    // Delegates all setup to the other constructor, then records the anchor; the anchor is still
    // null while that constructor runs.
    this(context,title,items,selectedItem,listener);
    this.anchorView = anchor;



}


public ItemSelectionDialog(Context context, String title, String[] items,String selectedItem, OnItemSelectedListener listener) {
    super(context, R.style.dialog_style_animation);
    setContentView(R.layout.layout_item_selection_popup);
    this.context = context;
    this.items = items;
    // context and items must be set first, because setupViews builds the adapter from them.
    setupViews();


    this.listener = listener;

    // Any failure showing the title, such as a null title, is ignored.
    try {


        TextView text = (TextView) findViewById(R.id.textview_title);
        text.setVisibility(View.VISIBLE);
        text.setText(title.replace(":", ""));

    } catch(Exception e) {

    }

    selectItem(selectedItem);

}

private void setupViews() {
    cancelButton = (Button) findViewById(R.id.btn_cancal);
    cancelButton.setOnClickListener(this);

    doneButton = (Button) findViewById(R.id.btn_done);
    doneButton.setOnClickListener(this);

    itemAdapter = new CountryListAdapter2(context, items);
    itemList = (ListView) findViewById(R.id.listview_items);
    itemList.setAdapter(itemAdapter);

    doneButton.setOnClickListener(this);

    itemList.setOnItemClickListener(this);
}

private void selectItem(String selectedItem) {
    String item;

    try {
        // Uses a trimmed, exact match. The first equal entry is highlighted without scrolling. A
        // null value, or a null entry in items, ends the search silently.
        selectedItem = selectedItem.trim();
        for(int i=0;i<items.length;i++) {

            item = items[i];
            if(item.equals(selectedItem)) {
                itemAdapter.setSelectedPosition(i);
                return;
            }

        }

        } catch (Exception e) {

        }

}



public void onClick(View v) {
    if(v == doneButton) {
        try {
            // selectedIndex stays -1 until a row is tapped, so without a tap Done closes without
            // calling the listener.
            if(listener != null && selectedIndex != -1) {
                listener.onItemSelected(items[selectedIndex],anchorView);
            }
            cancel();
        } catch(Exception e) {

        }
    } else if(v == cancelButton){
        cancel();
    }
}





//set selected index



public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // Only taps on this dialog's list change the selection.
    if(parent == itemList) {
        selectedIndex = position;
        if(itemAdapter!=null) {
            itemAdapter.setSelectedPosition(position);
        }
    }


}

public interface OnItemSelectedListener {

    void onItemSelected(String item,View anchorView);
}
}
