// Stand-in for the repackaged architecture-components LiveData: observers run on the main thread, observeForever only from it, postValue hands the value over to it.
package jaldalix.android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveData<T> {
    private final List<Observer<? super T>> observers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void observeForever(Observer<? super T> observer) {
        assertMainThread("observeForever");
        if (observers.contains(observer)) {
            return;
        }
        // Unlike the library, a new observer is not sent the latest value.
        observers.add(observer);
        if (observers.size() == 1) {
            onActive();
        }
    }

    public void removeObserver(Observer<? super T> observer) {
        assertMainThread("removeObserver");
        observers.remove(observer);
    }

    /** Sets the value from any thread; the observers registered then see it on the main thread. */
    public void postValue(T value) {
        // Unlike the library, each post is delivered, not just the last pending one.
        main.post(() -> {
            for (Observer<? super T> observer : observers) {
                if (observers.contains(observer)) {
                    observer.onChanged(value);
                }
            }
        });
    }

    /** Called when the first observer comes. */
    protected void onActive() {
    }

    private static void assertMainThread(String method) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke " + method + " on a background thread");
        }
    }
}
