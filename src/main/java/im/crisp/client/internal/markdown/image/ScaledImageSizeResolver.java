package im.crisp.client.internal.markdown.image;

import android.graphics.Rect;

import io.noties.markwon.image.ImageSize;
import io.noties.markwon.image.ImageSizeResolverDef;

public final class ScaledImageSizeResolver extends ImageSizeResolverDef
{
  @Override
  public Rect resolveImageSize(ImageSize imageSize, Rect imageBounds, int canvasWidth, float textSize)
  {
    int intrinsicWidth = imageBounds.width();

    // Upscales only images narrower than canvasWidth and keeps the aspect ratio, so 100x50 at width
    // 300 becomes 300x150. Wider images are handled by super.
    if (intrinsicWidth < canvasWidth)
    {
      int intrinsicHeight = imageBounds.height();
      float newHeight = ((float) canvasWidth / intrinsicWidth) * intrinsicHeight;

      return new Rect(
          0, 0, canvasWidth, (int) Math.floor(newHeight));
    }

    return super.resolveImageSize(imageSize, imageBounds, canvasWidth, textSize);
  }
}
