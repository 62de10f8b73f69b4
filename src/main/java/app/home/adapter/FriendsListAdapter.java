/*
 * Drives a RecyclerView over a mixed list of header, friend-ranking and divider-title objects.
 * getItemViewType maps each item's class to a type code, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder binds by the same code, so all three must agree. Friend rows load a
 * profile picture through the shared image loader with options built once in the constructor, and
 * show the currency with formatted savings. Tapping a row toggles between savings and a delete
 * label, and pressing delete hands that row's model to the FriendActionListener. The signed-in
 * user's row is drawn bold and ignores taps.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.models.FriendListModel;
import com.zalmefen.connect.models.ModelDividerTitle;
import com.zalmefen.connect.models.ModelHeader;
import com.zalmefen.scbentertainer.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class FriendsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; an item of
     * any other class yields -1 and gets an empty placeholder view.
     */
    private static int TYPE_FRIEND = 1, TYPE_HEADER = 0, TYPE_DIVIDER = 2;
    /**
     * Called with the row's model when its delete label is pressed.
     */
    FriendActionListener listener;
    private DecimalFormat savingsFormat;
    private Context context;
    /**
     * Held by reference, so changes the caller makes show up on the next count or bind.
     */
    private List<Object> items;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    public FriendsListAdapter(Context context, List<Object> payloads, FriendActionListener listener) {
        this.context = context;
        this.items = payloads;
        this.listener = listener;
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
        displayOptionsBuilder.showImageOnLoading(0);
        displayOptionsBuilder.cacheInMemory(true);
        // resetViewBeforeLoading clears a recycled ImageView before the new picture arrives, and
        // memory plus disk caching avoids refetching while scrolling.
        displayOptionsBuilder.resetViewBeforeLoading(true);
        displayOptionsBuilder.imageScaleType(ImageScaleType.NONE);
        // RGB_565 drops the alpha channel and uses two bytes per pixel, half of ARGB_8888.
        displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptionsBuilder.cacheOnDisk(true);
        // Loaded pictures fade in over 500 milliseconds.
        displayOptionsBuilder.displayer(new FadeInBitmapDisplayer(500));
        displayOptions = displayOptionsBuilder.build();
        // Locale.ENGLISH fixes the grouping separator to a comma whatever the device locale, so
        // 1234567 formats as "1,234,567".
        savingsFormat = new DecimalFormat("###,###,###,###", new DecimalFormatSymbols(Locale.ENGLISH));
    }

    private String formatSavings(long value) {
        // Because value is a long, this branch matches only 1. Zero and negatives both show "0",
        // and anything above 1 is grouped, for example 25000 gives "25,000".
        if (value <= 1 && value > 0) {
            return "1";
        } else if (value <= 0) {
            return "0";
        } else {
            return "" + savingsFormat.format(value);
        }
    }

    private void bindFriendRow(RecyclerView.ViewHolder h1, int position) {

        FriendViewHolder holder = (FriendViewHolder) h1;
        // Reset first, because a recycled holder may have been the last row, whose divider is
        // hidden below.
        holder.divider.setVisibility(View.VISIBLE);
        FriendListModel.UserFriendsRanking model = (FriendListModel.UserFriendsRanking) items.get(position);
        // A null or empty URL takes the placeholder path instead of the loader.
        if (model.getProfileImage() != null && !model.getProfileImage().equals("")) {
            loadProfileImage(holder.profileImage, holder.progressBar, model.getProfileImage());
        } else {
            // Cancelling stops a download started for this view's earlier row from replacing the
            // placeholder when it finishes.
            imageLoader.cancelDisplayTask(holder.profileImage);
            holder.profileImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.profilepic_placeholder_small));
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.nameText.setText(model.getName());

        // For example, currency "USD" with savings 1500 shows "USD 1,500".
        holder.savingText.setText(model.getCurrency() + " " + formatSavings(model.getSavings()));
        // Each bind shows savings and hides delete again, undoing any toggle left on the recycled
        // holder.
        holder.savingText.setVisibility(View.VISIBLE);
        holder.deleteText.setVisibility(View.GONE);

        // The signed-in user's own row is highlighted and cannot be tapped
        if (model.getUserId() == Long.parseLong(UserPreferences.getUserId(context))) {
            // Both branches set colour, typeface and click listener, because one holder can be
            // rebound between the user's own row and a friend's row.
            holder.nameText.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.savingText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.mainLayout.setOnClickListener(null);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_heading_text_grey));
            holder.nameText.setTypeface(Typeface.DEFAULT);
            holder.savingText.setTypeface(Typeface.DEFAULT);
            holder.mainLayout.setOnClickListener(new FriendRowClickListener(holder));
        }

        // The delete listener reads the model back from this tag, so it is set on every bind.
        holder.deleteText.setTag(model);
        holder.deleteText.setOnClickListener(new DeleteFriendClickListener());

        // Only the last row drops its divider.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        }
    }

    private void loadProfileImage(ImageView image, ProgressBar progress, String url) {
        if (url == null || url.equalsIgnoreCase(""))
            return;
        // Reuses the constructor-built options and hands the row's progress bar to
        // ProgressImageListener.
        imageLoader.displayImage(url, image, displayOptions, new ProgressImageListener(this, progress));
    }

    private void bindDividerTitle(RecyclerView.ViewHolder holder, int position) {

        DividerTitleViewHolder h = (DividerTitleViewHolder) holder;
        // Cleared first so a recycled divider never shows a stale title when the item is missing
        // or of another class.
        h.titleText.setText("");

        // Out-of-range positions leave the title empty rather than throwing.
        if (items == null || position >= items.size()) {
            return;
        }

        Object data = items.get(position);

        if (data instanceof ModelDividerTitle) {
            ModelDividerTitle model = (ModelDividerTitle) data;
            h.titleText.setText(model.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in the order header, friend, divider; for example, a ModelDividerTitle at
        // position 3 returns 2.
        if (items.get(position) instanceof ModelHeader) {
            return TYPE_HEADER;
        } else if (items.get(position) instanceof FriendListModel.UserFriendsRanking) {
            return TYPE_FRIEND;
        } else if (items.get(position) instanceof ModelDividerTitle) {
            return TYPE_DIVIDER;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows get no binding and show whatever their inflated layout contains.
        if (getItemViewType(position) == TYPE_HEADER) {
            ProfileHeaderViewHolder headerHolder = (ProfileHeaderViewHolder) holder;
        } else if (getItemViewType(position) == TYPE_FRIEND) {
            bindFriendRow(holder, position);
        } else if (getItemViewType(position) == TYPE_DIVIDER) {
            bindDividerTitle(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_friend_item_layout, parent, false);
            return new ProfileHeaderViewHolder(view);
        } else if (viewType == TYPE_FRIEND) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friends_list_item_layout, parent, false);
            return new FriendViewHolder(view);
        } else if (viewType == TYPE_DIVIDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_friends_adaptor, parent, false);
            return new DividerTitleViewHolder(view);
        }
        // Unknown types get a bare View so the RecyclerView still receives a holder.
        return new EmptyViewHolder(this, new View(context));
    }

    public interface FriendActionListener {
        void onFriendRemove(FriendListModel.UserFriendsRanking ranking);
    }

    /**
     * Looks up the title and description views; nothing in this adapter writes to them.
     */
    public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView descriptionText;

        ProfileHeaderViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tv_friend_title);
            descriptionText = (TextView) v.findViewById(R.id.tv_friend_description);
        }
    }

    /**
     * Holds the row views that bindFriendRow fills and that FriendRowClickListener toggles.
     */
    class FriendViewHolder extends RecyclerView.ViewHolder {

        TextView savingText;

        TextView deleteText;
        private View divider;
        private RelativeLayout mainLayout;
        private ImageView profileImage;
        private ProgressBar progressBar;
        private TextView nameText;

        FriendViewHolder(View itemView) {
            super(itemView);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
            profileImage = (ImageView) itemView.findViewById(R.id.profileImageView);
            progressBar = (ProgressBar) itemView.findViewById(io.branch.referral.R.id.progressBar);
            nameText = (TextView) itemView.findViewById(R.id.nameTv);
            savingText = (TextView) itemView.findViewById(R.id.totalSavingTv);
            deleteText = (TextView) itemView.findViewById(R.id.deleteTv);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    private class DividerTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        DividerTitleViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tv_title);
        }
    }

    /**
     * Keeps the holder it was created with and swaps the savings text and the delete label on each
     * tap. bindFriendRow creates a new one on every bind.
     */
    private class FriendRowClickListener implements View.OnClickListener {

        private FriendViewHolder holder;


        public FriendRowClickListener(FriendViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            if (holder.deleteText.getVisibility() == View.VISIBLE) {
                holder.deleteText.setVisibility(View.GONE);
                holder.savingText.setVisibility(View.VISIBLE);
            } else {
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.savingText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The ranking comes from the tag set on the delete view in bindFriendRow, so the listener gets
     * the model of whichever row the view currently shows.
     */
    private class DeleteFriendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            FriendListModel.UserFriendsRanking ranking =
                    (FriendListModel.UserFriendsRanking) view.getTag();
            listener.onFriendRemove(ranking);
        }
    }


}
