package unnamed;

/** Told on every change of the menu's mode. */
public interface MenuChangeCallback {
    void onMenuChanged(MenuBuilder menu);
}
