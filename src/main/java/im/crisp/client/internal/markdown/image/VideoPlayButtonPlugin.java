package im.crisp.client.internal.markdown.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import im.crisp.client.internal.utils.ResourceUtils;

import java.util.HashMap;

import unnamed.ac4;
import unnamed.c32;
import unnamed.h32;
import unnamed.ip3;
import unnamed.jo1;
import unnamed.lm;
import unnamed.rd;
import unnamed.vd;
import unnamed.vv2;
import unnamed.y51;

public final class VideoPlayButtonPlugin extends lm
{
  private final int playButtonSize;
  private final BitmapDrawable playButtonDrawable;

  public VideoPlayButtonPlugin(Context appContext)
  {
    super((byte) 5);
    // Passed to each RoundedImageDrawable as its corner radius.
    playButtonSize = ResourceUtils.dpToPx(appContext, 4);
    int drawableId = ResourceUtils.getDrawableId(appContext, "crisp_play_button");
    // Null when the resource is missing. The resource must be a BitmapDrawable or this cast fails.
    playButtonDrawable = drawableId != 0 ? (BitmapDrawable) appContext.getResources().getDrawable(drawableId, null) : null;
  }

  @Override
  public Object getSpans(c32 renderContext, vv2 attributes)
  {
    h32 theme = renderContext.a;
    String destination = (String) ac4.a.a(attributes);
    rd resourceHandler = renderContext.b;
    jo1 options = renderContext.f;
    HashMap props = ((y51) attributes).a;

    // ImageRenderer stores null under ac4.c, so its images always take this branch.
    if (props.get(ac4.c) == null)
    {
      // Null here is treated as false by RoundedImageDrawable.
      Boolean isVideo = (Boolean) props.get(ImageAttributes.IS_VIDEO);
      RoundedImageDrawable rounedImageDrawable = new RoundedImageDrawable(destination, resourceHandler, options, null, playButtonSize, isVideo, playButtonDrawable);
      Object override = props.get(ac4.b);
      // A missing flag counts as false.
      boolean isOverride = (Boolean) (override != null ? override : Boolean.FALSE);

      return new vd(theme, rounedImageDrawable, isOverride);
    }

    ip3.l();

    return null;
  }
}
