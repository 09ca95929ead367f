/*
 * Both calls receive the method's name and its argument array; MultiPatchProcessor finds a class's
 * field holding this object by the field's type.
 */
package com.evmeto.lib.huskar.base;

/**
 * The hook a hot patch installs into a class's static redirect field. With no patch installed the
 * field stays null and PatchProxy lets every method run its own body.
 */
public interface PatchRedirect {

    Object accessDispatch(String methodName, Object[] paramArrayOfObject);

    boolean isSupport(String methodName, Object[] paramArrayOfObject);
}
