/*
 * Adapts the Rx observer callbacks into onSuccess and a two-argument onError, both called on the
 * main thread by RequestTransformer. onSubscribe keeps the Disposable so the caller can cancel the
 * call with dispose.
 */
package app.api.request;

import android.content.Context;

import com.sd.huolient.beans.BaseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives one call's answer on the main thread: its data, or the error with a message to show.
 */
public abstract class ResponseObserver<T> implements Observer<BaseBean<T>> {

    /**
     * Set in onSubscribe; until that runs, dispose does nothing.
     */
    private Disposable disposable;

    /**
     * context: where the call is made from.
     */
    public ResponseObserver(Context context) {
    }

    /**
     * data is null when the answer carried none.
     */
    public abstract void onSuccess(T data);

    public abstract void onError(Throwable e, String msg);

    /**
     * Drops the answer if it has not arrived yet.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(BaseBean<T> bean) {
        // Retrofit emits one answer per call, so onSuccess runs at most once, and only after
        // beanTransformer has accepted the code.
        onSuccess(bean.getData());
    }

    @Override
    public void onError(Throwable e) {
        // Only a ServerException shows the server's own text, which may itself be null. Every
        // other error, including a JSON parse failure, shows the fixed network-failure text.
        onError(e, e instanceof RequestTransformer.ServerException ? e.getMessage() : "网络连接失败");
    }

    @Override
    public void onComplete() {
    }
}
