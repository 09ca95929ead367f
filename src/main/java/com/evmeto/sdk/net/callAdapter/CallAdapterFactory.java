/*
 * Wraps Retrofit's RxJava 1 adapter factory: the delegate builds the Observable, Single or
 * Completable, and this class adds observeOn for the callback scheduler. With a request scheduler,
 * the delegate comes from createWithScheduler, so calls subscribe on that scheduler; without one,
 * the call runs on the subscribing thread.
 */
package com.evmeto.sdk.net.callAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.Single;

/**
 * RxJava call adapter: requests run on the given scheduler and, when one is given, results come
 * back on the callback scheduler.
 */
public class CallAdapterFactory extends CallAdapter.Factory {
    public final RxJavaCallAdapterFactory rxFactory;
    public final Scheduler callbackScheduler;

    public CallAdapterFactory(Scheduler requestScheduler, Scheduler callbackScheduler) {
        this.rxFactory = requestScheduler != null ? RxJavaCallAdapterFactory.createWithScheduler(requestScheduler)
                : RxJavaCallAdapterFactory.create();
        this.callbackScheduler = callbackScheduler;
    }

    public static CallAdapterFactory create(Scheduler requestScheduler, Scheduler callbackScheduler) {
        return new CallAdapterFactory(requestScheduler, callbackScheduler);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A null delegate means the return type is not an RxJava type, so Retrofit moves on to its
        // next factory. With no callback scheduler, the delegate is used unwrapped.
        final CallAdapter delegate = rxFactory.get(returnType, annotations, retrofit);
        if (delegate == null || callbackScheduler == null) {
            return delegate;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                // Keeps the delegate's response type so the converter still sees the body type,
                // such as User for Observable<User>.
                return delegate.responseType();
            }

            @Override
            public Object adapt(retrofit2.Call<Object> call) {
                // observeOn is added after the delegate has attached the request scheduler, so the
                // network work stays there and only emissions move to the callback scheduler. Any
                // other type comes back unchanged.
                Object adapted = delegate.adapt(call);
                if (adapted instanceof Observable) {
                    return ((Observable<?>) adapted).observeOn(callbackScheduler);
                }
                if (adapted instanceof Single) {
                    return ((Single<?>) adapted).observeOn(callbackScheduler);
                }
                if (adapted instanceof Completable) {
                    return ((Completable) adapted).observeOn(callbackScheduler);
                }
                return adapted;
            }
        };
    }
}
