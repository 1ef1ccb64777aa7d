package unnamed;

import android.view.MenuItem;

/** Base of the menu's own item model. */
public abstract class MenuItemImpl implements MenuItem {
}
