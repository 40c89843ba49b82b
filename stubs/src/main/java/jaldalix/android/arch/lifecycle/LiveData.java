// Stand-in for the repackaged architecture-components LiveData: observers run on the main thread, observeForever only from it, postValue hands the value over to it.
package jaldalix.android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, Integer> observers = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Object data = NOT_SET;
    private int version = -1;

    public void observeForever(Observer<? super T> observer) {
        assertMainThread("observeForever");
        if (observers.containsKey(observer)) {
            return;
        }
        observers.put(observer, -1);
        if (observers.size() == 1) {
            onActive();
        }
        dispatch(observer);
    }

    public void removeObserver(Observer<? super T> observer) {
        assertMainThread("removeObserver");
        if (observers.remove(observer) != null && observers.isEmpty()) {
            onInactive();
        }
    }

    /** Sets the value from any thread; observers see it on the main thread. */
    public void postValue(T value) {
        main.post(() -> setValue(value));
    }

    protected void setValue(T value) {
        assertMainThread("setValue");
        data = value;
        version++;
        for (Observer<? super T> observer : observers.keySet().toArray(new Observer[0])) {
            if (observers.containsKey(observer)) {
                dispatch(observer);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    public boolean hasActiveObservers() {
        return !observers.isEmpty();
    }

    /** Called when the first observer comes. */
    protected void onActive() {
    }

    /** Called when the last observer goes. */
    protected void onInactive() {
    }

    @SuppressWarnings("unchecked")
    private void dispatch(Observer<? super T> observer) {
        Integer seen = observers.get(observer);
        if (data == NOT_SET || seen == null || seen >= version) {
            return;
        }
        observers.put(observer, version);
        observer.onChanged((T) data);
    }

    private static void assertMainThread(String method) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + method + " on a background thread");
        }
    }
}
