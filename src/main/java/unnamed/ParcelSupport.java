package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes and reads the values of service calls. */
public class ParcelSupport {
    /** The class loader that values read back are made with. */
    public static final ClassLoader classLoader = ParcelSupport.class.getClassLoader();

    /** 0 for null, else 1 and the value's fields. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
