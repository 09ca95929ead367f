/*
 * Carries a patch's name, md5 and dex path as a Parcelable so the three strings can cross process
 * boundaries. Instances are either copied from a Patch plus a path or rebuilt by CREATOR, which
 * reads the fields in the same order writeToParcel writes them.
 */
package com.evmeto.lib.huskar.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Project:huskar
 */

public class HuskarPatch implements Parcelable {


    public static PatchRedirect patch$Redirect;

    public String name;
    public String md5;
    public String dexPath;


    public HuskarPatch() {
    }

    /**
     * Only name and md5 are taken from the Patch; the dex path comes from the caller.
     */
    public HuskarPatch(Patch patch, String dexPath) {
        this.name = patch.getName();
        this.md5 = patch.getMd5();
        this.dexPath = dexPath;
    }

    public String getDexPath() {
        return dexPath;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public void setDexPath(String dexPath) {
        this.dexPath = dexPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same fixed class name for every instance, independent of the fields.
     */
    public String getPatchesInfoImplClassFullName() {
        return "com.evmeto.lib.huskar.PatchInfoImpl";
    }

    @Override
    public String toString() {
        return "HuskarPatch{" +
                "name='" + name + '\'' +
                ", md5='" + md5 + '\'' +
                ", dexPath='" + dexPath + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order is part of the parcel format and must match createFromParcel; swapping two
        // writes would silently swap the values read back.
        dest.writeString(name);
        dest.writeString(md5);
        dest.writeString(dexPath);
    }


    public static final Parcelable.Creator<HuskarPatch> CREATOR = new Parcelable.Creator<HuskarPatch>() {

        public PatchRedirect patch$Redirect;

        public HuskarPatch createFromParcel(Parcel source) {
            // Relies on the no-arg constructor and sets the public fields directly, in write
            // order.
            HuskarPatch patch = new HuskarPatch();
            patch.name = source.readString();
            patch.md5 = source.readString();
            patch.dexPath = source.readString();
            return patch;
        }

        public HuskarPatch[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new HuskarPatch[size];
        }
    };

}
