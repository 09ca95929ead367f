/*
 * Base class for work that gives its worker thread the work's name while execute runs and restores
 * the old name afterwards. The final run wraps execute with the optional watch listener's onStart
 * and onFinish.
 */
package com.evmeto.lib.utils.workmanager;

/**
 * A named piece of work for DYWorkManager. The worker thread carries the name while it runs; a
 * watch listener, when set, is told when the work starts and finishes.
 */
public abstract class NamedRunnable implements Runnable {

    public interface IWatchListener {
        void onStart();

        void onFinish();
    }

    public final String name;
    public IWatchListener watchListener;

    public NamedRunnable(String name) {
        this.name = name;
    }

    public abstract void execute();

    public void setWatchListener(IWatchListener listener) {
        this.watchListener = listener;
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        // Read once, so onStart and onFinish go to the same listener even if it is replaced
        // mid-run.
        IWatchListener listener = watchListener;
        try {
            if (listener != null) {
                listener.onStart();
            }
            execute();
        } finally {
            if (listener != null) {
                listener.onFinish();
            }
            thread.setName(oldName);
        }
    }
}
