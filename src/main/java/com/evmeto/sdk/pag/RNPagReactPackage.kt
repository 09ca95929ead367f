/*
 * Registers the PAG player with React Native. It supplies no native modules and one
 * RNPagViewManager, and it records the React context on RNPagEventEmitter when managers are
 * created.
 */
package com.evmeto.sdk.pag

import com.evmeto.lib.huskar.base.PatchRedirect
import com.evmeto.lib.huskar.core.PatchProxy
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

import java.util.ArrayList

class RNPagReactPackage : ReactPackage {

    companion object {
        var patchRedirect: PatchRedirect? = null
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(reactContext), this, patchRedirect, false, "06814448", arrayOf<Class<*>>(ReactApplicationContext::class.java), List::class.java)
        if (patchProxyResult.isSupport) {
            return patchProxyResult.result as List<NativeModule>
        }
        // This empty list is returned unless the PatchProxy result reports isSupport, in which
        // case that result is cast and used instead.
        return ArrayList()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<RNPagViewManager> {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(reactContext), this, patchRedirect, false, "9e96a3e2", arrayOf<Class<*>>(ReactApplicationContext::class.java), List::class.java)
        if (patchProxyResult.isSupport) {
            return patchProxyResult.result as MutableList<RNPagViewManager>
        }
        // The context is stored before the manager is returned, so the emitter that
        // RNPagImageView.sendPlayEvent calls holds a context by the time views exist. The
        // PatchProxy branch above skips this assignment.
        RNPagEventEmitter.reactContext = reactContext
        return mutableListOf(RNPagViewManager())
    }

}
