/*
 * Callback for HttpRequest whose type argument also tells HttpRequest how to decode the body.
 */
package com.common.http.retrofit;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * HttpRequest 的回调（主线程）。T 为 String 时得到原始正文，否则是正文按 JSON 解析出的对象。
 */
public abstract class HttpCallback<T> {

    public abstract void onSuccess(T result);

    /** 失败：HTTP 状态码，或网络/解析错误的说明 */
    public abstract void onError(String errorNo);

    /** 子类声明的 T */
    Type resultType() {
        // Reads the type argument from the direct superclass of the concrete class, so new
        // HttpCallback<AppUpdateBean>(){} yields AppUpdateBean; a raw subclass, or a class that
        // extends another subclass, sees an unparameterized superclass and falls back to String.
        Type t = getClass().getGenericSuperclass();
        return t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : String.class;
    }
}
