/*
 * Turns a tap on a category icon into a callback. The icon's tag holds the tile index set during
 * binding, and that tile's API name goes to the adapter's listener.
 */
package app.home.adapter;

import android.view.View;

class CategoryClickListener2 implements View.OnClickListener {
    final HomeSectionAdapter.CategoryViewHolder holder;
    final HomeSectionAdapter outer;

    CategoryClickListener2(HomeSectionAdapter.CategoryViewHolder holder, HomeSectionAdapter outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        if (this.outer.listener == null || v.getTag() == null) {
            return;
        }
        // A tag that does not parse as an integer is logged and the tap ignored.
        try {
            this.outer.listener.onResult(this.outer.section.getTiles().get(Integer.valueOf(v.getTag().toString())).getApiName());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
