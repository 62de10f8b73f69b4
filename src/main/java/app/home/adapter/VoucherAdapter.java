/*
 * Shows an offer's voucher details in a RecyclerView, one icon and name per item. setItems
 * replaces the list and turns null into an empty one; rows appear only after a notify call. Each
 * bind writes the name and passes the image to ImageListAdapter's loadImage.
 */
package app.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmefen.connect.models.ModelOfferVoucherDetailItem;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of an offer's voucher details in the redemption dialog: an icon and a name per
 * voucher.
 */
public class VoucherAdapter extends ImageListAdapter {

    /**
     * Starts empty so getItemCount works before setItems is called.
     */
    private List<ModelOfferVoucherDetailItem> items = new ArrayList<>();

    public VoucherAdapter(Activity activity) {
        super(activity);
    }

    /**
     * No change notification is sent here.
     */
    public void setItems(List<ModelOfferVoucherDetailItem> items) {
        // A non-null list is the caller's own object, so later changes to it show on the next
        // notify.
        this.items = items != null ? items : new ArrayList<ModelOfferVoucherDetailItem>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_voucher, parent, false);
        return new VoucherHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoucherHolder voucherHolder = (VoucherHolder) holder;
        ModelOfferVoucherDetailItem item = items.get(position);
        // A null name clears the text, so a recycled row never keeps the previous voucher's name.
        voucherHolder.name.setText(item.getName() != null ? item.getName() : "");
        loadImage(voucherHolder.image, item.getImage());
    }

    private class VoucherHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;

        VoucherHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_voucher_image);
            name = (TextView) itemView.findViewById(R.id.tv_voucher_name);
        }
    }
}
