// Stand-in for android.arch.lifecycle:livedata-core 1.1.1, which Maven Central does not serve; only
// what support library 28.0.0 calls. Runs on the main thread only: an observer is active while its
// owner is at least STARTED and gets the latest value when it becomes active or the value changes.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private final Map<Observer<? super T>, Binding> bindings = new LinkedHashMap<>();
    private int activeCount;
    private T value;
    private int version;

    private class Binding implements GenericLifecycleObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        Binding(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
            } else {
                setActive(owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
            }
        }

        void setActive(boolean newActive) {
            if (newActive == active) {
                return;
            }
            active = newActive;
            activeCount += active ? 1 : -1;
            if (active && activeCount == 1) {
                onActive();
            } else if (!active && activeCount == 0) {
                onInactive();
            }
            if (active) {
                deliver(this);
            }
        }
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // The library throws IllegalArgumentException when an observer that is already added is
        // observed again with a different owner; this stub silently ignores the call.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || bindings.containsKey(observer)) {
            return;
        }
        Binding binding = new Binding(owner, observer);
        bindings.put(observer, binding);
        owner.getLifecycle().addObserver(binding);
    }

    public void removeObserver(Observer<? super T> observer) {
        Binding binding = bindings.remove(observer);
        if (binding != null) {
            binding.owner.getLifecycle().removeObserver(binding);
            binding.setActive(false);
        }
    }

    /**
     * The library's setValue throws when called off the main thread; this stub does no such check.
     */
    protected void setValue(T value) {
        this.value = value;
        version++;
        for (Binding binding : new ArrayList<>(bindings.values())) {
            if (binding.active) {
                deliver(binding);
            }
        }
    }

    public T getValue() {
        return value;
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private void deliver(Binding binding) {
        if (version > 0 && binding.lastVersion < version) {
            binding.lastVersion = version;
            binding.observer.onChanged(value);
        }
    }
}
