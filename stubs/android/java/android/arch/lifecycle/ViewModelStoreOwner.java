// Stand-in for android.arch.lifecycle:viewmodel 1.1.1, which Maven Central does not serve; only what
// support library 28.0.0 calls.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
