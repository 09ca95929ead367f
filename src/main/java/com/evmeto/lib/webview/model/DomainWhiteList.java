/*
 * Data holder with one public list field, null until set.
 */
package com.evmeto.lib.webview.model;

import java.util.List;

/**
 * The hosts whose pages may read the session through the bridge (config "h5_domain_list").
 */
public class DomainWhiteList {
    public List<String> domainList;
}
