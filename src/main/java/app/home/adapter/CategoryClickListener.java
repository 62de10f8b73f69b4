/*
 * Handles a click on one category tile, whose view tag is the category's index. Each click flips
 * that tile between selected and unselected, both in the view's background and icon tint and in
 * the matching menu entry of the owning adapter's menus list. The view's own selected state
 * decides which way it flips, so view and model stay in step only while both start from the same
 * state.
 */
package app.home.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.zalmefen.connect.models.DeliverySectionModel;
import com.zalmefen.scbentertainer.R;

// Toggles the selection of a menu category and highlights its view
class CategoryClickListener implements View.OnClickListener
{
    final OffersAdapter.CategoryHolder holder;
    final OffersAdapter owner;
    
    CategoryClickListener(final OffersAdapter.CategoryHolder holder, final OffersAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }
    
    @Override
    public void onClick(final View view) {
        final Object tag = view.getTag();
        if (tag != null) {
            try {
                // The tag is unboxed as an Integer. A tag of another type throws
                // ClassCastException, which is printed and leaves both the view and the model
                // unchanged.
                final int intValue = (int)tag;
                if (view.isSelected()) {
                    view.setSelected(false);
                    view.setBackgroundColor(ContextCompat.getColor(holder.owner.context, R.color.color_white));
                    ((ImageView)view.findViewById(R.id.iv_category)).clearColorFilter();
                    ((DeliverySectionModel.Menu) holder.owner.menus.get(intValue)).setIs_selected(false);
                }
                else {
                    view.setSelected(true);
                    view.setBackgroundColor(ContextCompat.getColor(holder.owner.context, R.color.color_blue));
                    ((ImageView)view.findViewById(R.id.iv_category)).setColorFilter(Color.WHITE);
                    ((DeliverySectionModel.Menu) holder.owner.menus.get(intValue)).setIs_selected(true);
                }
            }
            catch (ClassCastException ex) {
                ex.printStackTrace();
            }
        }
    }
}
