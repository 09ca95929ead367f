/*
 * Contract with one no-argument hook per init phase, running from onCreate and attachBaseContext
 * through async, delayed and idle work to application exit.
 */
package com.evmeto.module.base;

/**
 * The application's init phases, each run once in order by the application (SoraApplication hands
 * each to AppInitManager).
 */
public interface IAppInitProcessor {
    void initOnCreate();

    void runPreInit();

    void runMainInit();

    void afterAttachBaseContext();

    void runAsyncInit();

    void runDelayInit();

    void runIdleInit();

    void exitApplication();
}
