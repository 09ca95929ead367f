/*
 * A Parcelable message that carries an event type, the sending process's name and, optionally, a
 * HuskarPatch across processes. writeToParcel and CREATOR must keep the same field order: the int
 * type, then the process name, then the patch.
 */
package com.evmeto.lib.huskar.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the main process's patch loader tells the other processes through PatchManagerService: a
 * patch dex was loaded (with the patch), loading ended, or the applied patches were withdrawn.
 */
public class PatchEvent implements Parcelable {
    public static final int TYPE_LOAD_PATCH = 1;
    public static final int TYPE_LOAD_END = 2;
    public static final int TYPE_RETRIEVE = 3;

    public int type;
    public String processName;
    /**
     * May be null; writeParcelable and readParcelable carry a null across unchanged.
     */
    public HuskarPatch patch;

    public PatchEvent(int type, String processName, HuskarPatch patch) {
        this.type = type;
        this.processName = processName;
        this.patch = patch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(processName);
        dest.writeParcelable(patch, flags);
    }

    public static final Creator<PatchEvent> CREATOR = new Creator<PatchEvent>() {
        @Override
        public PatchEvent createFromParcel(Parcel source) {
            int type = source.readInt();
            String processName = source.readString();
            // HuskarPatch's own class loader is passed so that the receiving side can find the
            // patch's class while unparcelling it.
            HuskarPatch patch = source.readParcelable(HuskarPatch.class.getClassLoader());
            return new PatchEvent(type, processName, patch);
        }

        @Override
        public PatchEvent[] newArray(int size) {
            return new PatchEvent[size];
        }
    };

    @Override
    public String toString() {
        return "PatchEvent{type=" + type + ", process='" + processName + "', patch=" + patch + '}';
    }
}
