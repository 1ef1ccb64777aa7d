/*
 * Writes a request into a parcel as its argument bundle and nothing else. describeContents returns
 * 0, which declares no special objects such as file descriptors.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A service call's request: its arguments in a bundle. */
public class ServiceRequest implements Parcelable {
    private final Bundle arguments;

    public ServiceRequest(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(arguments);
    }
}
