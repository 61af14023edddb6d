/*
 * A span factory that turns image render props into an AsyncDrawableSpan backed by a
 * RoundedImageDrawable. It passes along the video flag, a corner radius and a play-button bitmap,
 * both of which are resolved once in the constructor and shared by every drawable it creates.
 */
package im.crisp.client.internal.markdown.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import im.crisp.client.internal.utils.ResourceUtils;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.image.AsyncDrawableLoader;
import io.noties.markwon.image.AsyncDrawableSpan;
import io.noties.markwon.image.ImageProps;
import io.noties.markwon.image.ImageSizeResolver;

public final class VideoPlayButtonPlugin implements SpanFactory
{
  private final int cornerRadius;
  private final BitmapDrawable playButtonDrawable;

  public VideoPlayButtonPlugin(Context appContext)
  {
    // A 4 dp radius, converted to pixels once for the given context.
    cornerRadius = ResourceUtils.dpToPx(appContext, 4);
    int drawableId = ResourceUtils.getDrawableId(appContext, "crisp_play_button");
    // An id of 0 means the resource was not found, so the play icon is null. The cast requires the
    // resource to decode as a bitmap drawable.
    playButtonDrawable = drawableId != 0 ? (BitmapDrawable) appContext.getResources().getDrawable(drawableId, null) : null;
  }

  @Override
  public Object getSpans(MarkwonConfiguration configuration, RenderProps props)
  {
    MarkwonTheme theme = configuration.theme();
    String destination = ImageProps.DESTINATION.require(props);
    AsyncDrawableLoader loader = configuration.asyncDrawableLoader();
    ImageSizeResolver imageSizeResolver = configuration.imageSizeResolver();

    // ImageRenderer stores null under IMAGE_SIZE, so its images always take this branch.
    if (props.get(ImageProps.IMAGE_SIZE) == null)
    {
      Boolean isVideo = props.get(ImageAttributes.IS_VIDEO);
      RoundedImageDrawable drawable = new RoundedImageDrawable(destination, loader, imageSizeResolver, null, cornerRadius, isVideo, playButtonDrawable);
      // A missing link flag counts as false.
      Boolean override = props.get(ImageProps.REPLACEMENT_TEXT_IS_LINK);
      boolean isOverride = override != null ? override : Boolean.FALSE;

      return new AsyncDrawableSpan(theme, drawable, AsyncDrawableSpan.ALIGN_BOTTOM, isOverride);
    }

    // Props with a non-null image size get no span from this factory.
    return null;
  }
}
