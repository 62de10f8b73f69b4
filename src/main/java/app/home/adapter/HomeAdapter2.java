/*
 * Outer list adapter for the home screen: each section item's identifier picks a view type (cover,
 * categories or featured), onCreateViewHolder inflates the matching layout, and binding hands the
 * section to a nested adapter, HomeAdapter for the cover pager and HomeSectionAdapter for the
 * horizontal category and featured rows. The cover holder's constructor stores its pager in the
 * shared recyclerView field and wires the arrow and page listeners, so a cover holder must exist
 * before bindCover, the arrow clicks or the header runnables use that field. The header runnables,
 * arrow listeners and SnapAnimationListener read the package-visible fields activity,
 * recyclerView, pullZoomRecycler and the two fade animations.
 */
package app.home.adapter;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.callbacks.StringCallback;
import app.callbacks.VoidCallback;

import com.zalmefen.connect.customlibs.recyclerviewpager.PullZoomRecyclerView;
import com.zalmefen.connect.customlibs.recyclerviewpager.RecyclerViewSnap;
import com.zalmefen.connect.customviews.FlexibleDividerDecoration;
import com.zalmefen.connect.customviews.VerticalDividerItemDecoration;
import com.zalmefen.connect.models.ModelHomeScreenInfo;
import com.zalmefen.connect.models.ModelHomeSectionItem;
import com.zalmefen.connect.utils.GravitySnapHelper;
import com.zalmefen.connect.wlutils.FeatureFlags;
import com.zalmefen.scbentertainer.R;

import java.util.List;

import static com.zalmefen.connect.models.EnumHomeScreenConstants.CATEGORIES;
import static com.zalmefen.connect.models.EnumHomeScreenConstants.COVER;
import static com.zalmefen.connect.models.EnumHomeScreenConstants.FEATURED;

public class HomeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FragmentActivity activity;
    private List<ModelHomeSectionItem> items;
    /**
     * Set in setArrowListeners only when autoScrollCover is on, otherwise null; bindCover passes
     * it to each new cover adapter.
     */
    private VoidCallback scrollListener;
    private StringCallback clickCallback;
    PullZoomRecyclerView pullZoomRecycler;
    /**
     * Shared 300 ms fade animations, loaded once and reused by SnapAnimationListener for both
     * arrows.
     */
    Animation fadeIn;
    Animation fadeOut;
    /**
     * Pager of the most recently created CoverViewHolder; null until one is created, which
     * bindCategories checks before posting a header runnable.
     */
    RecyclerViewSnap recyclerView;
    private ModelHomeScreenInfo.ModelHomeInfoData homeInfo;

    public HomeAdapter2(FragmentActivity activity, List<ModelHomeSectionItem> items, StringCallback clickCallback, PullZoomRecyclerView recyclerView, ModelHomeScreenInfo.ModelHomeInfoData homeInfo) {
        this.activity = activity;
        this.items = items;
        this.clickCallback = clickCallback;
        this.pullZoomRecycler = recyclerView;

        fadeIn = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_in);
        fadeOut = AnimationUtils.loadAnimation(activity, R.anim.anim_fade_out);

        fadeIn.setDuration(300);
        fadeOut.setDuration(300);
        this.homeInfo = homeInfo;
    }

    /**
     * Gives the categories row a fresh HomeSectionAdapter for this section, then posts a header
     * adjustment to the row's message queue according to the section count: exactly two sections
     * (for example cover plus categories) post HeaderResizeRunnable, three or more post
     * HeaderHeightRunnable, and fewer than two post nothing.
     */
    private void bindCategories(RecyclerView.ViewHolder viewHolder, int position) {

        CategoriesViewHolder categoriesViewHolder = (CategoriesViewHolder) viewHolder;

        if (this.items != null) {
            HomeSectionAdapter categoriesAdapter = new HomeSectionAdapter(activity, items.get(position), clickCallback);
            categoriesViewHolder.categoriesRecycler.setAdapter(categoriesAdapter);
            if (this.items.size() == 2 && recyclerView != null) {
                categoriesViewHolder.categoriesRecycler.post(new HeaderResizeRunnable(this));
            } else if (this.items.size() > 2 && recyclerView != null) {
                categoriesViewHolder.categoriesRecycler.post(new HeaderHeightRunnable(this));
            }

        }
    }

    /**
     * Builds a new cover adapter on every bind, passing it the section count through
     * setScrollPosition and the auto-scroll listener, then swaps it into the shared pager. The
     * next arrow is made visible here only without auto-scroll and with at least two tiles;
     * otherwise its visibility is left to the layout and SnapAnimationListener.
     */
    private void bindCover(final RecyclerView.ViewHolder viewHolder, ModelHomeSectionItem homeSectionItem) {
        CoverViewHolder myViewHolder = (CoverViewHolder) viewHolder;
        final HomeAdapter coverAdapter;
        coverAdapter = new HomeAdapter(activity, homeSectionItem, this.homeInfo);
        if (this.items != null) {
            coverAdapter.setScrollPosition(this.items.size());
        }
        recyclerView.setAdapter(coverAdapter);
        coverAdapter.setListener(scrollListener);
        coverAdapter.notifyDataSetChanged();

        if (!FeatureFlags.autoScrollCover && (homeSectionItem.getTiles() != null && homeSectionItem.getTiles().size() > 1)) {
            myViewHolder.nextArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the title with its text only when the section title is non-empty, and collapses it
     * with GONE otherwise, so a recycled holder never keeps a previous section's heading.
     */
    private void bindFeatured(RecyclerView.ViewHolder viewHolder, int position) {
        ExtrasViewHolder extrasViewHolder = (ExtrasViewHolder) viewHolder;
        HomeSectionAdapter extrasAdapter = new HomeSectionAdapter(activity, items.get(position), clickCallback);
        extrasViewHolder.extrasRecycler.setAdapter(extrasAdapter);
        if (items.get(position).getTitle() != null && !items.get(position).getTitle().equals("")) {
            extrasViewHolder.title.setText("");
            extrasViewHolder.title.setVisibility(View.VISIBLE);
            extrasViewHolder.title.setText(items.get(position).getTitle());
        } else {
            extrasViewHolder.title.setVisibility(View.GONE);
            extrasViewHolder.title.setText("");
        }
    }

    /**
     * Attaches a GravitySnapHelper only when isLayoutLtr is true, so right-to-left layouts and
     * devices below API 17 get no snapping; any exception from attaching is swallowed.
     */
    private void attachSnapDecoration(RecyclerView recycler, View rootView) {
        try {
            if (isLayoutLtr())
                new GravitySnapHelper(8388611).attachToRecyclerView(recycler);
        } catch (Exception snapHelperLtr) {
        }
    }

    /**
     * Called from the CoverViewHolder constructor after recyclerView has been assigned, because
     * the page listener is registered on that pager.
     */
    private void setArrowListeners(View next, View prev) {
        recyclerView.addOnPageChangedListener(new SnapAnimationListener(this));

        if (FeatureFlags.autoScrollCover)
            scrollListener = new ScrollNextListener(this);

        next.setOnClickListener(new NextClickListener(this));
        prev.setOnClickListener(new PreviousClickListener(this));
    }

    /**
     * getLayoutDirection exists only from API 17, so the version check comes first and
     * short-circuits; older devices report false.
     */
    private boolean isLayoutLtr() {
        Configuration configuration = activity.getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Unmatched identifiers, a null list and out-of-range positions all return 0 instead of
        // throwing.
        if (items != null && position < items.size()) {
            if (items.get(position).getIdentifier().equals(COVER.toString())) {
                return COVER.toInteger();
            } else if (items.get(position).getIdentifier().equals(CATEGORIES.toString())) {
                return CATEGORIES.toInteger();
            } else if (items.get(position).getIdentifier().equals(FEATURED.toString())) {
                return FEATURED.toInteger();
            } else {
                return 0;
            }
        } else {
            return 0;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Chooses the bind step by the item's identifier rather than by the holder's class. Any
        // exception, such as from a null items list or a holder of the wrong class, is swallowed
        // and leaves the holder as inflated.
        try {

            if (items.get(position).getIdentifier().equals(CATEGORIES.toString())) {
                bindCategories(viewHolder, position);
            } else if (position < items.size() && items.get(position).getIdentifier().equals(FEATURED.toString())) {
                bindFeatured(viewHolder, position);
            } else if (items.get(position).getIdentifier().equals(COVER.toString())) {
                bindCover(viewHolder, items.get(position));
            }

        } catch (Exception e) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every type other than the categories and featured constants falls through to the cover
        // layout and CoverViewHolder, whose constructor also rewires the shared pager fields.
        if (viewType == CATEGORIES.toInteger()) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home_categroies, viewGroup, false);
            return new CategoriesViewHolder(view);
        } else if (viewType == FEATURED.toInteger()) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home_extras, viewGroup, false);
            return new ExtrasViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_home_cover, viewGroup, false);
            return new CoverViewHolder(view);
        }
    }

    /**
     * Holder for the categories section: a horizontal list with nested scrolling turned off, so it
     * does not take part in nested scrolling with the outer list. Its adapter is replaced on each
     * bind.
     */
    public class CategoriesViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView categoriesRecycler;

        CategoriesViewHolder(View itemView) {
            super(itemView);
            categoriesRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_home_categories);
            categoriesRecycler.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            categoriesRecycler.setLayoutManager(layoutManager);
        }
    }

    /**
     * Holder for a featured section: a horizontal list with a d_3 divider of color 0 between
     * items, snapping only in left-to-right layouts, plus the section title view.
     */
    public class ExtrasViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView extrasRecycler;
        private TextView title;

        ExtrasViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_section_title);
            extrasRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_home_extras);
            extrasRecycler.setNestedScrollingEnabled(false);
            // Add divider between the items
            final FlexibleDividerDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(activity).color(
                    0).sizeResId(R.dimen.d_3)
                    .build();
            extrasRecycler.addItemDecoration(itemDecoration);

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            extrasRecycler.setLayoutManager(layoutManager);
            attachSnapDecoration(extrasRecycler, itemView);
        }
    }

    /**
     * Holder for the cover pager. Constructing it changes the outer adapter: it replaces the
     * shared recyclerView, so the last created cover holder's pager is the one every listener and
     * bind step uses. It also installs the arrow and page listeners and makes the pager the
     * pull-zoom list's zoom view and header container.
     */
    public class CoverViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        View nextArrow;
        View prevArrow;

        CoverViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            recyclerView = (RecyclerViewSnap) itemView.findViewById(R.id.recycler_home_cover);
            recyclerView.setNestedScrollingEnabled(false);
            attachSnapDecoration(recyclerView, rootView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            nextArrow = rootView.findViewById(R.id.iv_next_arrow_header_home);
            prevArrow = rootView.findViewById(R.id.iv_back_arrow_header_home);

            setArrowListeners(nextArrow, prevArrow);

            pullZoomRecycler.setZoomView(recyclerView);
            pullZoomRecycler.setHeaderContainer(recyclerView);
            // With auto-scroll the pager gets the fixed d_240 height; HeaderHeightRunnable may
            // later change it to d_270 when there are more than two sections.
            if (FeatureFlags.autoScrollCover) {
                recyclerView.getLayoutParams().height = activity.getResources().getDimensionPixelOffset(R.dimen.d_240);
            }
        }
    }
}
