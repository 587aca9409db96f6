// Stand-in for the Kakao SDK's ResponseCallback: the answer of a Kakao call, on the main looper.
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T>
{
    public abstract void onFailure(ErrorResult errorResult);

    public abstract void onSuccess(T result);
}
