package com.evmeto.lib.dylog;

import com.evmeto.lib.dylog.upload.UploadLogBean;
import com.evmeto.lib.huskar.base.PatchRedirect;

/**
 * Implementations must carry out upload themselves. DefaultDYLogConfig returns fixed values and
 * ignores uploads.
 */
public interface IDYLogConfig {
    PatchRedirect patchRedirect = null;

    /**
     * @return 返回日志上传的地址
     */
    String getUploadUrl();

    /**
     * 上传日志，需要自行实现
     *
     * @param log
     */
    void upload(UploadLogBean log);

    /**
     * 默认的缓存区日志的前缀为 log_，如果需要更换，请使用以下的方法
     *
     * @return 返回缓存区日志前缀
     */
    String getFilePrefix();

    /**
     * 设置日志的输出级别
     *
     * @return
     */
    int getLogLevel();

    /**
     * 当代码里有逻辑发生变更的时候，版本号会随之动态变更
     * 建议使用 app 版本号 + 内部版本号的格式
     * 例如 1.2.3-10 中间可以使用 - 代表内部版本号的变更次数
     *
     * @return
     */
    String getLogVersion();
}
