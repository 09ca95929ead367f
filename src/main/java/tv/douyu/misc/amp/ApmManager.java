/*
 * A process-wide holder that forwards APM records as key/value params to the dot interface set by
 * the app.
 */
package tv.douyu.misc.amp;

import com.evmeto.sdk.dot.DotInterface;

/**
 * Holds the app's dot interface and hands it APM records: Java crashes and keyed reports.
 * Records that arrive before the dot interface is set are dropped.
 */
public class ApmManager {
    public static final String KEY_JAVA_CRASH = "apm_java_crash";

    /**
     * Created lazily; the synchronized getInstance makes sure only one instance is made.
     */
    private static ApmManager instance;
    private DotInterface dotInterface;

    public static synchronized ApmManager getInstance() {
        if (instance == null) {
            instance = new ApmManager();
        }
        return instance;
    }

    public void setDotInterface(DotInterface dotInterface) {
        this.dotInterface = dotInterface;
    }

    public void onJavaCrash(String errorType, String errorStack) {
        // A crash becomes one value, the error type on the first line and the stack after it,
        // under KEY_JAVA_CRASH.
        report(KEY_JAVA_CRASH, errorType + "\n" + errorStack);
    }

    public void report(String key, String value) {
        // Reading the field once into a local means a concurrent setDotInterface(null) can't clear
        // it between the null check and the call.
        DotInterface dot = dotInterface;
        if (dot != null) {
            dot.putParam(key, value);
        }
    }
}
