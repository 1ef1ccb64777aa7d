package unnamed;

import android.widget.PopupWindow;

/** The action bar's menu presenter, with the overflow popup it shows. */
public class ActActionMenuPresenter {
    public PopupWindow overflowPopup;

    public boolean isOverflowShowing() {
        return overflowPopup != null && overflowPopup.isShowing();
    }
}
