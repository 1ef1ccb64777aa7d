package unnamed

import android.view.MenuItem

typealias MenuModel = MenuBuilder

/** Told of a menu's item selections and of its preparation. */
interface MenuModelCallback {
    fun onMenuItemSelected(menu: MenuModel?, item: MenuItem?): Boolean

    fun onPrepareMenu(menu: MenuModel?)
}
