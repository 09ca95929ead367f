/*
 * Link in a singly linked chain of permission tasks; start runs this link.
 */
package com.evmeto.sdk.permission.chain;

import com.evmeto.lib.huskar.base.PatchRedirect;

public interface IPermissionTask {

    public static PatchRedirect patchRedirect = null;

    void setNext(IPermissionTask next);

    IPermissionTask getNext();

    void start();
}
