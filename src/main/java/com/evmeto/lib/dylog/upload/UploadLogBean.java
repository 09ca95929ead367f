package com.evmeto.lib.dylog.upload;

/**
 * A log upload handed to IDYLogConfig.upload; nothing in the app makes one yet.
 */
public class UploadLogBean {
}
