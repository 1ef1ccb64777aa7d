/*
 * Writes a CallOptions and an enabled flag into a Parcel in a fixed order: the three ints, then
 * the options' flag, then enabled. Whoever reads the parcel must take the fields back in that same
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** The call options as sent to the service, with whether they are enabled. */
public final class CallOptionsParcel implements Parcelable {
    private final CallOptions options;
    public boolean enabled;

    public CallOptionsParcel(CallOptions options, boolean enabled) {
        this.options = options;
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        // None of the written fields are file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(options.first);
        dest.writeInt(options.second);
        dest.writeInt(options.third);
        // Parcel.writeBoolean exists only from API 29.
        dest.writeBoolean(options.flag);
        dest.writeBoolean(enabled);
    }
}
