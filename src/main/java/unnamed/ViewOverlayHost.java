/*
 * Declares visibility control and attachment of a thumbnail view into a container.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ViewOverlayHost {
    void setVisibility(int visibility);
    void attachView(ViewGroup overlayContainer, View thumbnailView);
}
