/*
 * Lists the tiles of a product-supplements section in a RecyclerView. The tile list is read once
 * in the constructor and never replaced, so a new section needs a new adapter. Each bind writes
 * the title and description and hands the image to ImageListAdapter's loadImage.
 */
package app.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.models.ModelProductSupplements;
import com.zalmefen.scbentertainer.R;

import java.util.List;

/**
 * Rows of the product supplements section on the product detail screen: image, title and
 * description of each tile.
 */
public class SupplementsAdapter extends ImageListAdapter {

    private List<ModelProductSupplements.SupplementTile> tiles;

    public SupplementsAdapter(Activity activity, ModelProductSupplements supplements) {
        super(activity);
        // A missing section gives an empty list.
        if (supplements != null) {
            tiles = supplements.getProductSupplementsSectionTiles();
        }
    }

    @Override
    public int getItemCount() {
        // tiles stays null when the section or its tile list is missing, and that counts as no
        // rows.
        return tiles != null ? tiles.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_supplement, parent, false);
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TileHolder tileHolder = (TileHolder) holder;
        // position is always below getItemCount, so tiles is non-null here.
        ModelProductSupplements.SupplementTile tile = tiles.get(position);
        // A null title shows as empty text, which clears any recycled value.
        tileHolder.title.setText(tile.getTitle() != null ? tile.getTitle() : "");
        // An empty description hides its view.
        if (!TextUtils.isEmpty(tile.getDescription())) {
            tileHolder.description.setText(tile.getDescription());
            tileHolder.description.setVisibility(View.VISIBLE);
        } else {
            tileHolder.description.setText("");
            tileHolder.description.setVisibility(View.GONE);
        }
        // tile.getImage() is passed to loadImage as it is, null included.
        loadImage(tileHolder.image, tile.getImage());
    }

    private class TileHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView description;

        TileHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_supplement_image);
            title = (TextView) itemView.findViewById(R.id.tv_supplement_title);
            description = (TextView) itemView.findViewById(R.id.tv_supplement_description);
        }
    }
}
