package unnamed;

import android.os.Build;
import android.view.WindowInsets;

/**
 * Compat inset types: status bars 1, navigation bars 2, caption bar 4, IME 8, system gestures 16,
 * mandatory system gestures 32, tappable element 64, display cutout 128, system overlays 256.
 */
public final class Type {
    private Type() {
    }

    public static int toPlatformType(int typeMask) {
        int result = 0;
        for (int i = 1; i <= 256; i <<= 1) {
            if ((typeMask & i) != 0) {
                result |= platformType(i);
            }
        }
        return result;
    }

    private static int platformType(int type) {
        switch (type) {
            case 1: return WindowInsets.Type.statusBars();
            case 2: return WindowInsets.Type.navigationBars();
            case 4: return WindowInsets.Type.captionBar();
            case 8: return WindowInsets.Type.ime();
            case 16: return WindowInsets.Type.systemGestures();
            case 32: return WindowInsets.Type.mandatorySystemGestures();
            case 64: return WindowInsets.Type.tappableElement();
            case 128: return WindowInsets.Type.displayCutout();
            // Platform system overlays exist from API 34.
            default: return Build.VERSION.SDK_INT >= 34 ? WindowInsets.Type.systemOverlays() : 0;
        }
    }
}
