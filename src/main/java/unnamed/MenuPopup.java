/*
 * Base for popup menus that show a MenuBuilder as a list. Subclasses supply the anchor, gravity,
 * offsets, title, icon and dismissal handling. This class turns the presenter hooks into no-ops
 * that report false and routes list clicks back to the menu. measureContentWidth sizes a popup to
 * its widest row, and onItemClick turns a tapped row into performItemAction on the adapter's menu.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopup implements MenuPresenter, MenuView, AdapterView.OnItemClickListener {
    public Rect bounds;

    public abstract void setAnchorView(View anchorView);

    public abstract void setForceShowIcon(boolean forceShowIcon);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int horizontalOffset);

    public abstract void setMenu(MenuBuilder menu);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setVerticalOffset(int verticalOffset);

    /**
     * Measures every adapter row with unspecified width and height specs. It returns the widest
     * measured width, capped at maxWidth, and an empty adapter gives 0.
     */
    public static int measureContentWidth(ListAdapter adapter, Context context, int maxWidth) {
        int itemType = 0;
        int maxItemWidth = 0;
        FrameLayout measureParent = null;
        View itemView = null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        for (int itemPos = 0; itemPos < count; itemPos++) {
            int positionType = adapter.getItemViewType(itemPos);
            // A recycled view is reused only between rows of the same view type. A change of type
            // drops it, so the adapter builds a fresh one.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            // One FrameLayout is created lazily, only when at least one row exists, and it serves
            // as the parent for every getView call.
            if (measureParent == null) {
                measureParent = new FrameLayout(context);
            }
            itemView = adapter.getView(itemPos, itemView, measureParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            int itemWidth = itemView.getMeasuredWidth();
            // Stops early once any row reaches maxWidth, since the result can't grow past the cap.
            if (itemWidth >= maxWidth) {
                return maxWidth;
            }
            if (itemWidth > maxItemWidth) {
                maxItemWidth = itemWidth;
            }
        }
        return maxItemWidth;
    }

    @Override
    public final void initMenu(Context context, MenuBuilder menu) {
    }

    @Override
    public final boolean isMenuItemChecked(MenuItemImpl item) {
        return false;
    }

    @Override
    public final boolean canHandleMenuItem(MenuItemImpl item) {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        MenuAdapterWrapper menuAdapter;
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        // A list with headers or footers wraps the menu adapter, so the inner adapter is unwrapped
        // to reach its menu. The item is still looked up in the outer adapter, whose positions
        // include the headers.
        if (adapter instanceof HeaderViewListAdapter) {
            menuAdapter = (MenuAdapterWrapper) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            menuAdapter = (MenuAdapterWrapper) adapter;
        }
        // The last argument is 4 when this is a NestedMenuPopup and 0 otherwise.
        menuAdapter.menu.performItemAction((MenuItem) adapter.getItem(position), this, !(this instanceof NestedMenuPopup) ? 0 : 4);
    }
}
