/*
 * Base for data models that collect RxJava subscriptions from their loads and cancel them
 * together. Subclasses implement loadData and register each subscription through addSubscription.
 * release then unsubscribes every non-null entry.
 */
package com.evmeto.module.base.mvpextends;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseModel<T> implements BaseContract.IBaseModel<T> {

  public static PatchRedirect patchRedirect = null;

  /**
   * These are the keys under which BasePresenter puts the page size and offset into the request
   * map when paging is on; subclasses read them in loadData.
   */
  public static final String LIMIT_PARAM = "parmas_limit";

  public static final String OFFSET_PARAM = "parmas_offset";

  public List<Subscription> subscriptions;

  public void addSubscription(Subscription subscription) {
    if (PatchProxy.proxy(new Object[]{subscription}, this, patchRedirect, false, "0ff672c9", new Class[]{Subscription.class}, Void.TYPE).isSupport) {
      return;
    }
    if (subscription == null) {
      return;
    }
    // The list is created on the first non-null subscription, so a model that never subscribes
    // keeps it null and release does nothing.
    if (subscriptions == null) {
      subscriptions = new ArrayList<>();
    }
    subscriptions.add(subscription);
  }

  @Override
  public void release() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "fed01fe6", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    unsubscribeAll();
  }

  private void unsubscribeAll() {
    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "29676c68", new Class[0], Void.TYPE).isSupport) {
      return;
    }
    if (subscriptions != null) {
      for (Subscription subscription : subscriptions) {
        if (subscription != null) {
          subscription.unsubscribe();
        }
      }
    }
  }
}
