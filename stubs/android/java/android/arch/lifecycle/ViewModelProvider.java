// Stand-in for android.arch.lifecycle:viewmodel 1.1.1, which Maven Central does not serve; only what
// support library 28.0.0 calls.
package android.arch.lifecycle;

public class ViewModelProvider {
    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // A local or anonymous class has a null canonical name, which the library rejects; this
        // stub accepts it.
        String key = modelClass.getCanonicalName();
        ViewModel model = store.models.get(key);
        if (!modelClass.isInstance(model)) {
            model = factory.create(modelClass);
            store.models.put(key, model);
        }
        return modelClass.cast(model);
    }
}
