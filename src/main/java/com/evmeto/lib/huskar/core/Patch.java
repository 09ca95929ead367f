/*
 * A plain data holder for one hot patch: setters fill in its identity and type, the apply step
 * records appliedSuccess, and ext collects string report values. Equality and hashing use only
 * name and md5, so two instances with the same pair match in sets and lists whatever their type,
 * mock or applied flags are.
 */
package com.evmeto.lib.huskar.core;

import java.util.HashMap;
import java.util.Map;

/**
 * One hot patch: its name (the patch version as text), the md5 of its zip, its type, and the
 * report values (ext) gathered while it is fetched and applied. Two patches are the same when
 * name and md5 are.
 */
public class Patch {
    /**
     * Every patch returns this same class name from getPatchesInfoImplClassFullName, so the class
     * looked up is the same name in every patch dex.
     */
    public static final String PATCHES_INFO_IMPL = "com.evmeto.lib.huskar.PatchInfoImpl";

    private String name;
    private String md5;
    private String patchVersion;
    private int type;
    private boolean mock;
    private boolean withdrawn;
    private boolean appliedSuccess;
    /**
     * Final and handed out directly by getExt, so callers add report values into this map itself;
     * it is a plain HashMap with no locking.
     */
    private final Map<String, String> ext = new HashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMock() {
        return mock;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }

    public boolean isWithdrawn() {
        return withdrawn;
    }

    public boolean isAppliedSuccess() {
        return appliedSuccess;
    }

    public void setAppliedSuccess(boolean appliedSuccess) {
        this.appliedSuccess = appliedSuccess;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    /**
     * The class in the patch dex that lists the patched classes (a PatchInfos).
     */
    public String getPatchesInfoImplClassFullName() {
        return PATCHES_INFO_IMPL;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Patch)) {
            return false;
        }
        Patch other = (Patch) o;
        // Objects.equals treats two null names (or two null md5s) as equal, so two patches with
        // neither field set are equal.
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(md5, other.md5);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal patches always land in the
        // same hash bucket.
        return java.util.Objects.hash(name, md5);
    }

    @Override
    public String toString() {
        return "Patch{name='" + name + "', md5='" + md5 + "', type=" + type + ", mock=" + mock + ", applied=" + appliedSuccess + '}';
    }
}
