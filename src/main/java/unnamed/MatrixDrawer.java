/*
 * Base for drawing onto a Canvas using a Matrix and ShadowRenderer; IDENTITY is shared, matrix is
 * per instance.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.android.material.shadow.ShadowRenderer;

public abstract class MatrixDrawer {
    public static final Matrix IDENTITY = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void draw(Matrix matrix, ShadowRenderer helper, int value, Canvas canvas);
}
