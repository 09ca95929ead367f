/*
 * Shared string keys and tags for page-schema routing; PAGE_SCHEMA_TAG labels the StepLog entries
 * written by PageSchemaJumper and PageSchemaSdk.
 */
package com.evmeto.sdk.pageschema;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface PageSchemaConstants {
    PatchRedirect patchRedirect = null;

    String APP_SCHEME = "trendybox";
    String FLAG_ENABLED = "1";
    String PAGE_SCHEMA_INIT_TAG = "pageSchema_init";
    String PAGE_SCHEMA_TAG = "pageSchema";
    String JUMP_URL_KEY = "jump_url";
    String SCHEME_URL_KEY = "schemeUrl";
}
