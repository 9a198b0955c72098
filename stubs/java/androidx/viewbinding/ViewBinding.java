// Stand-in for androidx.viewbinding (not served by Maven Central): the interface the generated bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A view binding: the root view of an inflated layout. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
