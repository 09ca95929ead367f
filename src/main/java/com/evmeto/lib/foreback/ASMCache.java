/*
 * Builds BaseForeback instances by reflection into a static list. ForebackManager calls init and
 * then reads this list once, when it is constructed, and registers each entry with its dispatcher.
 */
package com.evmeto.lib.foreback;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ASMCache {
    public static PatchRedirect patchRedirect;
    public static List<BaseForeback> forebacks = new ArrayList();

    public static void init() {
    }

    public static void instantiate(String name, Class<?> forebackClass) {
        if (PatchProxy.proxy(new Object[]{name, forebackClass}, null, patchRedirect, true, "cf7a4947", new Class[]{String.class, Class.class}, Void.TYPE).isSupport) {
            return;
        }
        try {
            // The class needs a public constructor taking one String. Any failure, including a
            // class that is not a BaseForeback, is printed and that class is skipped.
            BaseForeback f = (BaseForeback) forebackClass.getConstructor(String.class).newInstance(name);
            forebacks.add(f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
