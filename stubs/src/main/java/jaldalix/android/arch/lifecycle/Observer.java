// Stand-in for the repackaged architecture-components Observer the host's LiveData notifies.
package jaldalix.android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
