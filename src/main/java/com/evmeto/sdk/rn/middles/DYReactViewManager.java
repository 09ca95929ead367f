/*
 * Process-wide registry of BaseReactView instances keyed by module name. Adding under an existing
 * name replaces the earlier view, and getView returns null for a name that is not registered.
 */
package com.evmeto.sdk.rn.middles;

import com.evmeto.sdk.rn.view.BaseReactView;

import java.util.HashMap;

public class DYReactViewManager {

    public static final DYReactViewManager instance = new DYReactViewManager();

    public static DYReactViewManager getInstance() {
        return instance;
    }

    public final HashMap<String, BaseReactView> viewMap = new HashMap<>();

    public void removeView(String moduleName) {
        viewMap.remove(moduleName);
    }

    public void addView(String moduleName, BaseReactView view) {
        viewMap.put(moduleName, view);
    }

     public BaseReactView getView(String moduleName) {
        return viewMap.get(moduleName);
     }


}
