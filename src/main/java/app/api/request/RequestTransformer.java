/*
 * Supplies the transformers that ApiCallHelper composes. beanTransformer fails the stream when the
 * code is not a success, then hands on to rawBodyTransformer for threading.
 */
package app.api.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sd.huolient.beans.BaseBean;

import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a call on the io scheduler and hands its answer to the main thread.
 */
public class RequestTransformer {

    public static final int CODE_SUCCESS = 1;

    /**
     * An answer whose code is not a success, carrying the server's message.
     */
    public static class ServerException extends RuntimeException {
        public ServerException(String msg) {
            super(msg);
        }
    }

    public static <T> ObservableTransformer<BaseBean<T>, BaseBean<T>> beanTransformer(Context context) {
        return upstream -> upstream.map(bean -> {
            // Any code other than 1 ends the stream with a ServerException. For example, code 0
            // with msg "x" reaches ResponseObserver.onError with "x".
            if (bean.getCode() != CODE_SUCCESS) {
                throw new ServerException(bean.getMsg());
            }
            return bean;
        }).compose(rawBodyTransformer(context));
    }

    public static <T> ObservableTransformer<T, T> rawBodyTransformer(Context context) {
        // subscribeOn runs the network call on the io pool. observeOn posts every answer and error
        // through a main-looper Handler, so observers may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post));
    }
}
