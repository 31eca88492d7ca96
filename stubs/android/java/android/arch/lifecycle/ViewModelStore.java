// Stand-in for android.arch.lifecycle:viewmodel 1.1.1, which Maven Central does not serve; only what
// support library 28.0.0 calls.
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    final HashMap<String, ViewModel> models = new HashMap<>();

    public final void clear() {
        for (ViewModel model : models.values()) {
            model.onCleared();
        }
        models.clear();
    }
}
