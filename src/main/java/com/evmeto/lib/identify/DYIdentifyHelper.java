/*
 * Fetches the device OAID through a manufacturer-specific supplier, caches it in DYKV and releases
 * callers waiting for it. initialize picks the supplier and, when nothing is cached, starts a
 * 3-second timeout plus a fetch that reports to onSuccess or onError. Those two and the timeout
 * set the shared completed flag and drain the callback list; requestOaid answers at once if an id
 * is known or the work is done, and queues otherwise. Most methods first run PatchProxy and return
 * its result instead when isSupport is set.
 */
package com.evmeto.lib.identify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.identify.callback.IdSupplierCallback;
import com.evmeto.lib.identify.supplier.IdSupplier;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.lib.utils.DYKV;
import com.evmeto.lib.utils.handler.DYIMagicHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * Obtains the OAID through the manufacturer-specific supplier and caches it.
 */
public class DYIdentifyHelper implements IdSupplierCallback, DYIMagicHandler {

	public static PatchRedirect patchRedirect;
	/**
	 * Waiting callers; every read or write of this list holds the list's own monitor.
	 */
	public final List<RequestOaidCallback> callbacks;

	/**
	 * Set once no fetch can still produce an id; volatile so the timer callback's write is visible
	 * to requestOaid.
	 */
	public volatile boolean completed;
	public String oaid;
	public static final int DELAY_MILLIS = 3000;

	/**
	 * Holder idiom: INSTANCE is created on first use of LazyHolder, only once.
	 */
	public static class LazyHolder {
		public static PatchRedirect patchRedirect;
		public static final DYIdentifyHelper INSTANCE = new DYIdentifyHelper();

		public static DYIdentifyHelper getInstance() {
			return INSTANCE;
		}
	}

	/**
	 * Takes every pending callback off the list, then notifies each, so none is called twice. This does
	 * not set completed; callers do.
	 */
	private void notifyCompleted() {

		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "68138cab", new Class[0], Void.TYPE).isSupport) {
			return;
		}

		List<RequestOaidCallback> pending;
		synchronized (this.callbacks) {
			pending = new ArrayList<>(this.callbacks);
			this.callbacks.clear();
		}
		for (RequestOaidCallback callback : pending) {
			callback.onCompleted();
		}

	}

	private void scheduleTimeout() {

		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "50b728b6", new Class[0], Void.TYPE).isSupport) {
			return;
		}
		// Completes pending requests if the supplier has not answered in time
		Observable.timer(DELAY_MILLIS, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
			public static PatchRedirect patchRedirect;


			@Override
			public void call(Long aLong) {

				if (PatchProxy.proxy(new Object[]{aLong}, this, patchRedirect, false, "897a4455", new Class[]{Long.class},
						Void.TYPE).isSupport) {
					return;
				}

				// Skips the drain when the supplier has already answered and set completed.
				if (!completed) {
					completed = true;
					notifyCompleted();
				}

			}
		});
	}

	private DYIdentifyHelper() {
		this.callbacks = new ArrayList<>();
	}

	public static DYIdentifyHelper getInstance() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, "736c8f8f", new Class[0], DYIdentifyHelper.class);
		if (proxyResult.isSupport) {
			return (DYIdentifyHelper) proxyResult.result;
		}

		return LazyHolder.getInstance();
	}

	public void removeCallback(RequestOaidCallback callback) {

		if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "5f37e777", new Class[]{RequestOaidCallback.class}, Void.TYPE).isSupport) {
			return;
		}

		List<RequestOaidCallback> callbackList = this.callbacks;
		synchronized (callbackList) {
			if (!callbackList.isEmpty()) {
				this.callbacks.remove(callback);
			}
		}
	}

	public void requestOaid(RequestOaidCallback callback) {

		if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, "e9a8a95c", new Class[]{RequestOaidCallback.class}, Void.TYPE).isSupport) {
			return;
		}

		// getOaid falls back to the cache, so an id stored by an earlier run answers at once.
		boolean empty = TextUtils.isEmpty(this.getOaid());
		if (!empty) {
			callback.onCompleted();
			return;
		}

		// The completed check and the add share the lock notifyCompleted takes to copy and clear
		// the list; since onSuccess, onError and the timer set completed before draining, a
		// callback is either queued before the drain or sees completed and is called below.
		synchronized (this.callbacks) {
			if (!this.completed) {
				this.callbacks.add(callback);
				return;
			}
		}
		callback.onCompleted();
	}

	/**
	 * Releases current waiters without setting completed, so later requests still queue.
	 */
	public void finishRequest() {

		if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "3fb4b8b0", new Class[0], Void.TYPE).isSupport) {
			return;
		}
		notifyCompleted();
	}

	/**
	 * Returns 1 once a fetch is started or a cached id is found; returns -1 with completed set
	 * when context or supplier is null or the device is unsupported.
	 */
	public int initialize(Context context) {

		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "6710705c", new Class[]{Context.class}, Integer.TYPE);
		if (proxyResult.isSupport) {
			return (Integer) proxyResult.result;
		}

		IdSupplier supplier = IdSupplierFactory.createSupplier();
		if (context != null && supplier != null) {
			if (!supplier.isSupported(context)) {
				this.completed = true;
				return -1;
			} else {
				// Cleared so requests made during the fetch queue instead of being answered at
				// once.
				this.completed = false;

				DYKV dykv = DYKV.getInstance(Constants.OAID_CACHE_NAME);

				String oaidCacheString = dykv.getString(Constants.OAID_CACHE_KEY, "");

				// With an empty cache the timeout is armed before fetchId, so waiters are freed
				// after DELAY_MILLIS even without a reply. With a cached id completed stays false,
				// yet requestOaid still answers at once because getOaid finds that id.
				if ("".equals(oaidCacheString)) {
					// 真正的更新
					scheduleTimeout();
					supplier.fetchId(context, this);

				} else {
					//缓存中有数据。尝试用缓存里的数据

					notifyCompleted();
				}

				return 1;
			}
		} else {
			this.completed = true;
			return -1;
		}
	}

	/**
	 * Reloads from DYKV while the field is empty; with nothing cached the result is the empty
	 * default passed to getString.
	 */
	public String getOaid() {

		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "4e8e1366", new Class[0], String.class);
		if (proxyResult.isSupport) {
			return (String) proxyResult.result;
		}

		if (TextUtils.isEmpty(this.oaid)) {
			DYKV dykv = DYKV.getInstance(Constants.OAID_CACHE_NAME);
			this.oaid = dykv.getString(Constants.OAID_CACHE_KEY, "");

			LibIdentifyLogUtil.log(Constants.LOG_TAG, "从缓存中读oaid : " + this.oaid);
		}

		return this.oaid;
	}

	@Override
	public void onError(String message) {

		if (PatchProxy.proxy(new Object[]{message}, this, patchRedirect, false, "ba3bfc3f", new Class[]{String.class}, Void.TYPE).isSupport) {
			return;
		}

		completed = true;

		notifyCompleted();

	}

	@SuppressLint("HardwareIds")
	public synchronized String getDeviceId(Context context) {

		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "4a25786a", new Class[]{Context.class}, String.class);
		if (proxyResult.isSupport) {
			return (String) proxyResult.result;
		}

		return DYDeviceUtils.getDeviceId();
	}

	@Override
	public void onSuccess(String idSupplier) {

		if (PatchProxy.proxy(new Object[]{idSupplier}, this, patchRedirect, false, "1a8186d1", new Class[]{String.class}, Void.TYPE).isSupport) {
			return;
		}

		// An empty id is not stored, but the request still completes below, releasing waiters with
		// no id.
		if (!TextUtils.isEmpty(idSupplier)) {
			this.oaid = idSupplier;
			DYKV dykv = DYKV.getInstance(Constants.OAID_CACHE_NAME);
			dykv.putString2(Constants.OAID_CACHE_KEY, idSupplier);
		}

		LibIdentifyLogUtil.log(Constants.LOG_TAG, "获取到oaid : " + idSupplier);

		this.completed = true;

		this.notifyCompleted();
	}

}
