package unnamed;

/** A cascading popup: its item clicks keep the menu open for submenus (flag 4). */
public abstract class NestedMenuPopup extends MenuPopup {
}
