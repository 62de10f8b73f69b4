/*
 * Pins a copy of the nearest sticky-type item at or above the first visible row as a header over a
 * RecyclerView with a LinearLayoutManager. onDraw finds the header, computes how far the next
 * sticky row pushes it up, and clips rows out of the header band, leaving that clip saved.
 * onDrawOver restores that clip and draws the header at the offset, so the two calls must pair up
 * within a frame. Header view types are cached per adapter.
 */
package app.ui.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalmefen.scbentertainer.R;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {


private RecyclerView.Adapter adapter = null;
private View  headerView = null;
/**
 * Adapter position of headerView, or -1 when there is none; the header is rebuilt only when this
 * changes.
 */
private int   headerPosition = -1;
private int   headerOffset;
private Rect  clipBounds;
private Map<Integer, Boolean> headerTypeCache = new HashMap<>();


@Override
public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
    updateHeader(parent);

    if (headerView != null) {
        int bottom = headerView.getTop() + headerView.getHeight();
        View topChild = parent.findChildViewUnder(canvas.getWidth() / 2, bottom + 1);

        if (isStickyChild(parent, topChild)) {
            // When the next header touches the pinned one, it pushes it up: a height of 100 and a
            // next-header top of 60 give an offset of -40.
            headerOffset = topChild.getTop() - headerView.getHeight();
        } else {
            headerOffset = 0;
        }

        clipBounds = canvas.getClipBounds();
        // Rows are drawn only below the header's current bottom, which is 60 in that example.
        clipBounds.top = headerOffset + headerView.getHeight();
        canvas.save();
        canvas.clipRect(clipBounds);
    }
}



@Override
public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    if (headerView != null) {
        // Drops the clip saved in onDraw so the header band can be drawn again.
        c.restore();
        c.save();
        clipBounds.top = 0;
        // The Region.Op overload is deprecated from Android O, where clipRect already intersects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            c.clipRect(clipBounds);
        } else {
            c.clipRect(clipBounds, Region.Op.INTERSECT);
        }

        c.translate(0, headerOffset);
        headerView.draw(c);
        c.restore();
    }
}

private void updateAdapter(RecyclerView parent) {
RecyclerView.Adapter parentAdapter = parent.getAdapter();
if (adapter != parentAdapter) {
    reset();
    adapter = parentAdapter instanceof StickyAdapter ? parentAdapter : null;
}

}

private void reset() {
headerView = null;
headerPosition = -1;
headerTypeCache.clear();
}

private int findHeaderPosition(int pos) {
// Position 0 yields no pinned header even if that row is sticky. An empty list reports -1, which
// never enters the loop, so it also yields -1.
if (pos == 0) return -1;
if (pos > adapter.getItemCount()) return -1;
// Walks back to the nearest sticky type; with headers at 0 and 5 and first visible row 7, it
// returns 5.
for (int i = pos; i >= 0; --i) {
    if (isHeaderType(adapter.getItemViewType(i)))
        return i;
}
return -1;
}


private boolean isHeaderType(int itemViewType) {
// Asks the adapter once per view type; only reset clears the cache.
if (!headerTypeCache.containsKey(itemViewType))
    headerTypeCache.put(itemViewType, ((StickyAdapter) adapter).isStickyType(itemViewType));

return headerTypeCache.get(itemViewType);
}


private boolean isStickyChild(RecyclerView parent, View view) {
int pos = parent.getChildPosition(view);

if (pos == -1) return false;
return isHeaderType(adapter.getItemViewType(pos));
}

private void updateHeader(RecyclerView parent) {
updateAdapter(parent);

RecyclerView.LayoutManager lm = parent.getLayoutManager();
if (lm instanceof LinearLayoutManager) {

int firstChild = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
int headerPos = findHeaderPosition(firstChild);

// A view is created and bound only when the header position changes, so it is not rebound while
// the same header stays pinned.
if (headerPos >= 0 && this.headerPosition != headerPos) {
    this.headerPosition = headerPos;

    // Obtain ViewHolder for showing sticky View
    int viewType = adapter.getItemViewType(headerPos);
    RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, viewType);
    adapter.bindViewHolder(holder, headerPos);
    headerView = holder.itemView;

    ViewGroup.LayoutParams params = headerView.getLayoutParams();
    if (params == null) {
        params = new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(params);
    }


    // The layout height is decoded as a MeasureSpec: a fixed 48px gives mode UNSPECIFIED and size
    // 48, which becomes EXACTLY 48.
    int heightMode = View.MeasureSpec.getMode(params.height);
    int heightSize = View.MeasureSpec.getSize(params.height);

    if (heightMode == View.MeasureSpec.UNSPECIFIED) {
        heightMode = View.MeasureSpec.EXACTLY;
    }


    int supportHeight = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
    if (heightSize > supportHeight) {
        heightSize = supportHeight;
    }

    int childWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(),
            View.MeasureSpec.EXACTLY);
    int childHeightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, heightMode);

    headerView.measure(childWidthSpec, childHeightSpec);
    headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        headerView.setElevation(headerView.getContext().getResources().getDimensionPixelSize(R.dimen.d_3));
    }

} else if (headerPos == -1) {
    // When there is nothing to pin, such as at the top of the list, the header is dropped.
    reset();
}

}
}


/**
 * Implemented by the adapter to mark which view types stay pinned.
 */
public interface StickyAdapter {


    boolean isStickyType(int type);

}

}
