package unnamed;

import android.view.MenuItem;

/** A menu whose items are performed through its callback. */
public class MenuBuilder {
    private final MenuModelCallback callback;
    /** Set when an item action closes the menu. */
    public boolean closed;

    public MenuBuilder(MenuModelCallback callback) {
        this.callback = callback;
    }

    /** Tells the callback of the item, then closes the menu unless flag 4 keeps it open for the item's submenu. */
    public boolean performItemAction(MenuItem item, MenuPresenter presenter, int flags) {
        if (item == null) {
            return false;
        }
        boolean handled = callback != null && callback.onMenuItemSelected(this, item);
        if ((flags & 4) == 0 || !item.hasSubMenu()) {
            closed = true;
        }
        return handled;
    }
}
