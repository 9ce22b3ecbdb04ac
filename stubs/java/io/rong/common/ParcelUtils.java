/* Stand-in for the Rong chat SDK's Parcel helpers: each value is written after a flag (1 present, 0 null) and read back the same way. */
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static void writeToParcel(Parcel out, String value) {
        out.writeInt(value != null ? 1 : 0);
        if (value != null) {
            out.writeString(value);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == 1 ? in.readString() : null;
    }

    public static <T extends Parcelable> void writeToParcel(Parcel out, T model) {
        out.writeInt(model != null ? 1 : 0);
        if (model != null) {
            out.writeParcelable(model, 0);
        }
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cl) {
        return in.readInt() == 1 ? in.<T>readParcelable(cl.getClassLoader()) : null;
    }

    public static <T> void writeListToParcel(Parcel out, List<T> list) {
        out.writeInt(list != null ? 1 : 0);
        if (list != null) {
            out.writeList(list);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> readListFromParcel(Parcel in, Class<T> cl) {
        return in.readInt() == 1 ? (List<T>) in.readArrayList(cl.getClassLoader()) : null;
    }
}
