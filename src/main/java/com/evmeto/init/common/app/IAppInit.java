/*
 * Single-method start-up hook that receives the Application, so it can be a lambda.
 */
package com.evmeto.init.common.app;

import android.app.Application;

/**
 * One start-up item: AppInitTask calls init on it in its stage.
 */
public interface IAppInit {
    void init(Application application);
}
