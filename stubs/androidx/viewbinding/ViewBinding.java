// Stand-in for AndroidX View Binding's runtime (androidx.databinding:viewbinding is published only
// outside Maven Central, so not served here; Android Image Cropper's generated bindings need it):
// a binding hands out the root view it was bound to.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
