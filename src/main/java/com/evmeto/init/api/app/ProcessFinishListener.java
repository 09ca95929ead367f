/*
 * Has a single abstract method, so it can be written as a lambda.
 */
package com.evmeto.init.api.app;

/**
 * Told once every item of a stage has ended.
 */
public interface ProcessFinishListener {
    void onFinish();
}
