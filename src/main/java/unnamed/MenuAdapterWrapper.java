/*
 * Backs a popup list with a fixed list of menu items: positions index the list directly and serve
 * as ids, and each row is a TextView with the item's title.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The popup list's adapter: one row per item, showing its title. */
public class MenuAdapterWrapper extends BaseAdapter {
    public final MenuBuilder menu;
    private final List<? extends MenuItem> items;

    public MenuAdapterWrapper(MenuBuilder menu, List<? extends MenuItem> items) {
        this.menu = menu;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row if given; it is cast to TextView, so it must be one this adapter
        // made.
        TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        view.setText(getItem(position).getTitle());
        return view;
    }
}
