/*
 * A one-method callback that receives a result of type T.
 */
package com.evmeto.lib.permission;

/**
 * A result handed back by a DYPermission request: the permission names, as a List of String.
 */
public interface Action<T> {
    void onAction(T data);
}
