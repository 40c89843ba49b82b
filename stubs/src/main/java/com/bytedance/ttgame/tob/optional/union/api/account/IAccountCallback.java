// Stand-in for the Union account SDK's result callback.
package com.bytedance.ttgame.tob.optional.union.api.account;

public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T failResult);
}
