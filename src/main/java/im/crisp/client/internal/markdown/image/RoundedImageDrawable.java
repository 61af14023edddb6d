/*
 * Draws an asynchronously loaded image clipped to a rounded rectangle with the given corner
 * radius. When the image is marked as a video, the play icon is drawn over it, centered. Nothing
 * is drawn until the loader has produced a result.
 */
package im.crisp.client.internal.markdown.image;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.AsyncDrawableLoader;
import io.noties.markwon.image.ImageSize;
import io.noties.markwon.image.ImageSizeResolver;

final class RoundedImageDrawable extends AsyncDrawable {
  private final int cornerRadius;
  private final boolean isVideo;
  private final BitmapDrawable playIcon;

  public RoundedImageDrawable(String destination, AsyncDrawableLoader loader, ImageSizeResolver imageSizeResolver, ImageSize imageSize, int cornerRadius, Boolean isVideo, BitmapDrawable playIcon) {
    super(destination, loader, imageSizeResolver, imageSize);
    this.cornerRadius = cornerRadius;
    // A null flag counts as not a video.
    this.isVideo = (isVideo != null) && isVideo;
    this.playIcon = playIcon;
  }

  @Override
  public void draw(Canvas canvas) {
    if (!hasResult()) return;

    Rect bounds = getBounds();

    Path path = new Path();
    path.addRoundRect(
        new RectF(
            bounds.left,
            bounds.top,
            bounds.width(),
            bounds.height()
        ),
        cornerRadius, cornerRadius, Path.Direction.CW
    );

    // Clipping happens before either drawing path, so both the image and the play icon are drawn
    // with rounded corners.
    canvas.clipPath(path);

    Drawable image = getResult();

    if (isVideo) {
      // With center gravity, the bitmap is drawn at its own size in the middle of the full bounds
      // instead of being stretched over them.
      playIcon.setGravity(Gravity.CENTER);
      playIcon.setBounds(getBounds());

      Drawable[] layers = new Drawable[]{image, playIcon};
      LayerDrawable layerDrawable = new LayerDrawable(layers);

      // LayerDrawable makes itself the callback of its layers, so the image's callback is set back
      // to this drawable's own callback. Without this, invalidations from the image would go to
      // the temporary LayerDrawable.
      image.setCallback(getCallback());
      layerDrawable.draw(canvas);
      return;
    }

    image.draw(canvas);
  }
}
