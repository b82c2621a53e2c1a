/* Stand-in for OkRx2 (com.lzy.net:okrx2, not served): a request as an RxJava 2 Observable of its converted body. */
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;

/** Sends when subscribed; emits the body then completes, or the error (on the main thread). Needs a converter on the request. */
public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable<T> adapt(final Call<T> call) {
        return Observable.create(emitter -> {
            emitter.setCancellable(call::cancel);
            call.enqueue(new AbsCallback<T>() {
                @Override
                public T convertResponse(okhttp3.Response response) {
                    throw new IllegalStateException("ObservableBody needs converter(...) on the request");
                }

                @Override
                public void onSuccess(Response<T> response) {
                    if (emitter.isDisposed()) return;
                    if (response.body() == null) {
                        emitter.onError(new NullPointerException("empty body"));
                    } else {
                        emitter.onNext(response.body());
                        emitter.onComplete();
                    }
                }

                @Override
                public void onError(Response<T> response) {
                    if (!emitter.isDisposed()) emitter.onError(response.getException());
                }
            });
        });
    }
}
