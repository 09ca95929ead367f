/*
 * A fallback IDYLogConfig that returns fixed values: an empty upload address, an upload that does
 * nothing with the bean, the log_ file prefix, log level 2 and log version "10".
 */
package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.upload.UploadLogBean;
import com.evmeto.lib.huskar.base.PatchRedirect;

public class DefaultDYLogConfig implements IDYLogConfig {

    public static PatchRedirect redirect;


    @Override
    public String getUploadUrl() {
        return "";
    }

    @Override
    public void upload(UploadLogBean log) {
        return;
    }

    @Override
    public String getFilePrefix() {
        return "log_";
    }

    @Override
    public int getLogLevel() {
        return 2;
    }

    @Override
    public String getLogVersion() {
        return "10";
    }
}
