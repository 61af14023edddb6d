/*
 * Gives a PointF vector for scrolling toward a target position.
 */
package unnamed;

import android.graphics.PointF;

public interface ScrollVectorProvider {
    PointF computeScrollVectorForPosition(int targetPosition);
}
