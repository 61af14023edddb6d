/*
 * Renders a markdown string that holds a colour tag, two video embeds and an image, then checks
 * the resulting text, its colour, link and image spans, and the pixels the image drawables paint.
 * The spans helper sorts spans by start so they can be indexed in text order, and covered returns
 * the text a span covers. The draw helper feeds a solid red 100 by 50 bitmap into an AsyncDrawable
 * and paints it on a 300 by 150 canvas.
 */
package im.crisp.client.internal.markdown;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import io.noties.markwon.core.spans.LinkSpan;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.AsyncDrawableSpan;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarkdownRendererTest {

    /** Colour tags, video embeds, figures around images, rounded and scaled images, play button. */
    @Test
    public void rendersMessageMarkdown() {
        Spanned text = MarkdownRenderer.create(RuntimeEnvironment.getApplication()).toMarkdown(
                "${color}[#FF0000](red)\n\n${youtube}[Intro](abc_1)\n\n${vimeo}[](42)\n\n![pic](https://example.com/p.png)");
        String s = text.toString();
        // Each block keeps its own paragraph: the colour tag leaves its label, the YouTube embed
        // becomes a single placeholder character for its thumbnail, the Vimeo embed becomes its
        // page URL as text, and the image leaves its alt text.
        assertEquals("red\n\n\uFFFC\n\nhttps://vimeo.com/42\n\npic", s);

        ForegroundColorSpan color = text.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals("red", covered(text, color));
        // The hex colour in the tag becomes an opaque ARGB colour, so FF0000 gives 0xFFFF0000.
        assertEquals(0xFFFF0000, color.getForegroundColor());

        // The video is a link to the video page around its thumbnail; vimeo has no thumbnail.
        LinkSpan[] links = spans(text, LinkSpan.class);
        assertEquals(3, links.length);
        assertEquals("https://www.youtube.com/watch?v=abc_1", links[0].getLink());
        assertEquals("\uFFFC", covered(text, links[0]));
        assertEquals("https://vimeo.com/42", links[1].getLink());
        assertEquals("https://vimeo.com/42", covered(text, links[1]));
        // A plain image gets a figure: a link to the image itself.
        assertEquals("https://example.com/p.png", links[2].getLink());
        assertEquals("pic", covered(text, links[2]));

        AsyncDrawableSpan[] images = spans(text, AsyncDrawableSpan.class);
        // Only the YouTube thumbnail and the plain image become drawables.
        assertEquals(2, images.length);
        AsyncDrawable video = images[0].getDrawable();
        AsyncDrawable picture = images[1].getDrawable();
        assertEquals("https://img.youtube.com/vi/abc_1/hqdefault.jpg", video.getDestination());
        assertEquals("https://example.com/p.png", picture.getDestination());

        // A 100x50 image in a 300px wide text is scaled up to 300x150, corners rounded; the play
        // button (white in its middle) is drawn over the video only.
        Bitmap videoPixels = draw(video);
        assertEquals(new Rect(0, 0, 300, 150), video.getBounds());
        assertEquals(Color.TRANSPARENT, videoPixels.getPixel(0, 0));
        // Away from the centre the scaled red image shows through, and the centre shows the play
        // button's white.
        assertEquals(Color.RED, videoPixels.getPixel(20, 75));
        assertEquals(Color.WHITE, videoPixels.getPixel(150, 75));
        Bitmap picturePixels = draw(picture);
        assertEquals(Color.TRANSPARENT, picturePixels.getPixel(0, 0));
        // The plain image has no play button, so its centre stays red.
        assertEquals(Color.RED, picturePixels.getPixel(150, 75));
    }

    private static <T> T[] spans(Spanned text, Class<T> type) {
        T[] spans = text.getSpans(0, text.length(), type);
        // Sorting by start position lets callers index the spans in text order.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        return spans;
    }

    private static String covered(Spanned text, Object span) {
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    private static Bitmap draw(AsyncDrawable drawable) {
        Bitmap image = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        BitmapDrawable result = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), image);
        result.setBounds(0, 0, 100, 50);
        // With a canvas width of 300 and a text size of 14, the drawable scales the 100 pixel wide
        // result by 3 to fill the width, giving 300 by 150.
        drawable.initWithKnownDimensions(300, 14f);
        drawable.setResult(result);
        // The canvas matches the expected scaled bounds, so every painted pixel falls inside it.
        Bitmap pixels = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(pixels));
        return pixels;
    }
}
