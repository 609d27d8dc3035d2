/*
 * Optional no-op hooks for start, a single item, an error or a list; subclasses override only the
 * ones they need.
 */
package com.valtato.khdawd.core.network;

import java.util.List;

public abstract class ObjectCallback<T> {

    public void onStart() {

    }

    public void onSuccess(T data) {

    }

    public void onError(Throwable error) {

    }

    public void onListLoaded(List<T> items) {

    }
}
