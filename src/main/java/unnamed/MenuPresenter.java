package unnamed;

import android.content.Context;

/** Presents a menu; a popup answers for item checks and item handling. */
public interface MenuPresenter {
    void initMenu(Context context, MenuBuilder menu);

    boolean isMenuItemChecked(MenuItemImpl item);

    boolean canHandleMenuItem(MenuItemImpl item);
}
