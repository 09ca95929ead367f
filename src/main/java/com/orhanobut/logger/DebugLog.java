package com.orhanobut.logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Process-wide in-memory log buffer. Lines collect until one flush writes them to a file named
 * after the tag; after that, collection stays off until init is called again.
 */
public class DebugLog {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    private List<String> logs;
    private String tag;
    private boolean enabled = false;
    private LoggerPrinter printer = new LoggerPrinter();

    /**
     * single instance
     */
    private static DebugLog instance;

    /**
     * Synchronized, so threads racing on the first call all get the same instance.
     */
    public synchronized static DebugLog getInstance() {
        if (instance == null) {
            instance = new DebugLog();
        }
        return instance;
    }


    /**
     * @param tag tag is your log identify for build file name
     */
    public void init(String tag) {
        this.tag = tag;
        enabled = true;
        logs = new ArrayList<>();
    }

    /**
     * only support when enable flag is true
     *
     * @param content log line content
     */
    public void appendJsonLog(String content) {
        if (isEnabled()) {
            // Prefix is the tag, a space, the time as month-day hour:minute:second, then a colon.
            String line = this.tag + " " + dateFormat.format(new Date(System.currentTimeMillis())) + ":";
            String contentJson = printer.formatJson(content);
            line += "接口返回json:" + contentJson;
            // Each entry starts with a newline, so getAllLogs can join entries with no separator.
            logs.add("\n" + line);
        }
    }

    /**
     * only support when enable flag is true
     *
     * @param content log line content
     */
    public void appendLog(String content) {
        if (isEnabled()) {
            String line = this.tag + " " + dateFormat.format(new Date(System.currentTimeMillis())) + ":";
            line += content;
            logs.add("\n" + line);
        }
    }

    /**
     * only support when enable flag is true, and data should init when enable is true
     */
    private boolean isEnabled() {
        // Both checks are needed: logs is null before init, and enabled is false after a flush.
        return null != logs && enabled;
    }

    /**
     * Gives "" before init. The buffer is never cleared, so lines are still returned after a
     * flush.
     */
    public String getAllLogs() {
        if (null != logs) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String log : logs) {
                stringBuilder.append(log);
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * async flush the logs to local file
     */
    public synchronized void flushToFile(final String deviceId) {
        if (isEnabled()) {
            final String debugLogDir = FileUtil.getDebugLogDir() + File.separator + "douyu_debug_log" + File.separator;
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < DebugLog.this.logs.size(); i++) {
                        stringBuilder.append(logs.get(i));
                    }
                    // 禁止多次写
                    enabled = false;
                    // Writes <tag>_log.log in debugLogDir, replacing any earlier file with that
                    // name.
                    FileUtil.writeTextToLogFile(debugLogDir, DebugLog.this.tag, stringBuilder.toString());
                }
            });
        }
    }


}
