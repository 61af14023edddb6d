/*
 * Shows one FileMessage in a dialog: its name always, then either an image preview or an open
 * button. For an image, a background thread downloads and decodes the file, then posts the bitmap
 * through DelayedRunner before it touches the view. Any other file hides the image and keeps the
 * button that opens its URL.
 */
package im.crisp.client.internal.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import im.crisp.client.R;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.utils.DelayedRunner;

import java.io.InputStream;

/**
 * Shows one file of the chat: an image is previewed (downloaded in the background), any other
 * file is named with a button that opens it.
 */
public final class GalleryDialog extends DialogFragment {

    /**
     * Set only by newInstance and not saved in the fragment's state, so it is null when the system
     * recreates the dialog.
     */
    private FileMessage fileMessage;

    public static GalleryDialog newInstance(FileMessage fileMessage) {
        GalleryDialog dialog = new GalleryDialog();
        dialog.fileMessage = fileMessage;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.crisp_sdk_dialog_gallery, container, false);
        if (fileMessage == null) {
            // Recreated without its file: nothing to show.
            dismissAllowingStateLoss();
            return layout;
        }
        TextView name = layout.findViewById(R.id.crisp_sdk_gallery_name);
        ImageView image = layout.findViewById(R.id.crisp_sdk_gallery_image);
        Button open = layout.findViewById(R.id.crisp_sdk_gallery_open);
        name.setText(fileMessage.getName());
        open.setOnClickListener(v -> fileMessage.openUrl(requireContext()));
        if (fileMessage.isImage()) {
            open.setVisibility(View.GONE);
            // The download and decoding run on their own thread, so the network read stays off the
            // main thread; the ImageView is touched only in the posted task.
            new Thread(() -> {
                Bitmap bitmap = null;
                try (InputStream in = fileMessage.getUrl().openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // The name stays shown without a preview.
                }
                // Copied into a final local so the posted lambda can capture it. A failed download
                // or an undecodable stream leaves it null, and setting a null bitmap leaves the
                // image empty.
                final Bitmap preview = bitmap;
                DelayedRunner.post(() -> image.setImageBitmap(preview));
            }, "crisp-gallery").start();
        } else {
            image.setVisibility(View.GONE);
        }
        return layout;
    }
}
