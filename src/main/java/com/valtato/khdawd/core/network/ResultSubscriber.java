/*
 * Abstract start, per-item and completion hooks that every subclass must implement.
 */
package com.valtato.khdawd.core.network;

public abstract class ResultSubscriber<T> {
    
    public abstract void onStart();

    public abstract void onNext(T data);

    public abstract void onComplete();
}
