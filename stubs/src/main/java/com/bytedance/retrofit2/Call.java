// Stand-in for the maker's Retrofit fork: one HTTP call, run now or in the background.
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    /** Runs the call off the calling thread; the callback runs on the main thread. */
    void enqueue(Callback<T> callback);
}
