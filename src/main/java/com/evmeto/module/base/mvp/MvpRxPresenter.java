/*
 * Presenter base that tracks RxJava subscriptions and cancels them when the view detaches.
 * Subscribers go into a lazily created CompositeSubscription, and other subscriptions into a
 * lazily created list. unsubscribe cancels both, and detachView clears the view reference before
 * calling it.
 */
package com.evmeto.module.base.mvp;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class MvpRxPresenter<V extends MvpView> extends MvpBasePresenter<V> {

    // 热修复补丁重定向
    public static PatchRedirect patch$Redirect;

    public CompositeSubscription compositeSubscription;

    public List<Subscription> subscriptions;

    public void addSubscriber(Subscriber subscriber) {
        if (PatchProxy.proxy(new Object[]{subscriber}, this, patch$Redirect, false, "78ec51d5",
                new Class[]{Subscriber.class}, void.class).isSupport) {
            return;
        }
        // Null arguments are ignored here and in addSubscription.
        if (subscriber == null) {
            return;
        }
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(subscriber);
    }

    /**
     * 取消对应的订阅subscription
     */
    public void unsubscribe() {
        if (PatchProxy.proxy(new Object[0], this, patch$Redirect, false, "c4a6343e", new Class[0], void.class).isSupport) {
            return;
        }
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
        // Dropping the composite means the next addSubscriber builds a fresh one; an unsubscribed
        // CompositeSubscription would unsubscribe anything added to it at once.
        compositeSubscription = null;

        if (subscriptions != null) {
            // Each non-null entry in the list is unsubscribed; addSubscription never adds null,
            // but null entries are skipped anyway.
            for (Subscription s : subscriptions) {
                if (s != null) {
                    s.unsubscribe();
                }
            }
        }
    }

    public void addSubscription(Subscription subscription) {
        if (PatchProxy.proxy(new Object[]{subscription}, this, patch$Redirect, false, "06947e98",
                new Class[]{Subscription.class}, void.class).isSupport) {
            return;
        }
        if (subscription == null) {
            return;
        }
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (PatchProxy.proxy(new Object[]{new Byte(retainInstance ? (byte) 1 : (byte) 0)}, this, patch$Redirect, false,
                "a5bb0f47", new Class[]{boolean.class}, void.class).isSupport) {
            return;
        }
        // The view reference goes first, then every tracked subscription, whatever retainInstance
        // says.
        super.detachView(retainInstance);
        unsubscribe();
    }
}
