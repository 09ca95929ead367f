/*
 * Plain data for one privacy-text link as the class comment lists it; the fields are public and
 * Serializable so the record can be passed along whole.
 */
package com.evmeto.module.launch.privacy.bean;

import java.io.Serializable;

/**
 * A link in the privacy text: the key to find in the text, the title shown in its place, the page
 * it opens (url online, localUrl in the app's assets), its type (privacy policy or registration
 * agreement) and the app version from which the type's local page applies.
 */
public class PrivacyJumpUrl implements Serializable {
    public String key;
    public String title;
    public String url;
    public String localUrl;
    public int type;
    public int typeAndroidVersion;
}
