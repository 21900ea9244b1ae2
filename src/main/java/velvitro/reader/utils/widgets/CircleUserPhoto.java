/*
 * Shows an image clipped to an oval that fits the view. The image is either the user's picture
 * file from AppStorage, loaded with Glide, or one of two drawables.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader.utils.AppStorage;

/**
 * A round image: the user's own picture or the app logo.
 */
public class CircleUserPhoto extends AppCompatImageView {

    public CircleUserPhoto(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The outline is recomputed from the view's current size on each call, and clipping to it
        // gives the drawn image the oval shape.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    /**
     * The picture kept in the pictures folder (synced with the server), or the placeholder while there is none.
     */
    public void loadUserPhoto() {
        File picture = AppStorage.getSelfPictureFile();
        // A missing or zero-length file shows the placeholder directly. With both Glide caches
        // turned off, each load reads the file as it is now, even after it has been replaced at
        // the same path.
        if (picture.exists() && picture.length() > 0) {
            Glide.with(this).load(picture).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .placeholder(R.drawable.acsm_thumbnail).into(this);
        } else {
            setImageResource(R.drawable.acsm_thumbnail);
        }
    }

    public void loadAppLogo() {
        setImageResource(R.drawable.ic_app_logo);
    }
}
