// Stand-in for the MMKV SDK (com.tencent:mmkv): its served aar needs its native library, which
// does not load on the JVM. Only the members the app calls.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
