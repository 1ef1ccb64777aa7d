// Stand-in for AppCompat's Toolbar under its app's shrunk names: a = the menu view (t = its presenter),
// G = the menu-host helper (b = its providers), g0 = the menu-builder callback.
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActActionMenuPresenter;
import unnamed.MenuChangeCallback;
import unnamed.MenuEntryProvider;

public class Toolbar {
    public final ActionMenuView a = new ActionMenuView();
    public final MenuHostHelper G = new MenuHostHelper();
    public MenuChangeCallback g0;

    public static class ActionMenuView {
        public ActActionMenuPresenter t;
    }

    public static class MenuHostHelper {
        public final CopyOnWriteArrayList<MenuEntryProvider> b = new CopyOnWriteArrayList<>();
    }
}
