/*
 * Sends one call by composing RequestTransformer's envelope check and thread switch onto the
 * Observable, then subscribing the observer, which is what starts the request.
 */
package app.api.helper;

import android.content.Context;

import com.sd.huolient.beans.BaseBean;

import app.api.request.RequestTransformer;
import app.api.request.ResponseObserver;

import io.reactivex.Observable;

public class ApiCallHelper {

    public static <T> void request(Context context, Observable<BaseBean<T>> observable, ResponseObserver<T> observer) {
        observable.compose(RequestTransformer.<T>beanTransformer(context)).subscribe(observer);
    }
}
