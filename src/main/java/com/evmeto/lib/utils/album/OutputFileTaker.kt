package com.evmeto.lib.utils.album

import java.io.File

/**
 * Desc: 输出文件处理器
 */
class OutputFileTaker(var outputFile: File? = null)
