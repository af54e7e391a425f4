/*
 * Builds a Fresco drawee whose placeholder is painted in code: a letter on a hash-coloured shape,
 * or a resource icon on a given colour. Every public setter ends in show, which installs the
 * placeholder and, given a URL, a controller whose LoadListener sets hasImage and calls
 * onImgLoadListener. The radius field drives both applyRounding, which clips the loaded picture,
 * and drawShape, which paints the placeholder, so the two share one outline. invalidateCache
 * evicts the same URL that getAvatarUrl builds.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.framework.service.UrlConstant;
import com.belrebex.uban.AppConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A person's avatar: round by default. Until a picture loads (or when there is none) it shows the
 * first character of the name on a circle coloured by the uid. A user's picture comes from the file
 * server's avatar path for the uid; other pictures come from a URL.
 */
public class AvatarImageView extends SimpleDraweeView {

    /**
     * Palette for letter placeholders; LetterDrawable picks an entry from the key's hash, so one
     * key always gets the same entry.
     */
    private static final int[] COLORS = {0xFF5DA9F6, 0xFFF6A55D, 0xFF67C77F, 0xFFEF7D7D, 0xFF9A85E0, 0xFF4DC3C8};
    /**
     * -1 means circle, 0 square corners, anything above that a corner radius in pixels;
     * applyRounding and drawShape both read it.
     */
    private float radius = -1;
    /**
     * In pixels, converted from sp with the font scale; each LetterDrawable copies it when built.
     */
    private float textSize;
    private boolean hasImage;
    private OnImgLoadListener onImgLoadListener;

    public AvatarImageView(Context context) {
        super(context);
        init();
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 16 sp by default; rounding is applied here so an avatar shown without setRadius is
        // already a circle.
        textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        applyRounding();
    }

    public static String getAvatarUrl(String uid) {
        // The uid is appended as is, so the same uid always yields the same URL and cache key.
        return AppConfig.fileSystemApiUrl + UrlConstant.SHOW_ATATAR + uid;
    }

    /**
     * Shows the user's picture, with the name's first character until it loads.
     */
    public void setAvatar(String name, String uid) {
        // An empty or null uid gives no URL, so only the letter shows; the uid also picks the
        // letter's colour.
        show(new LetterDrawable(name, uid), TextUtils.isEmpty(uid) ? null : getAvatarUrl(uid));
    }

    /**
     * setUser, setUserAvatar, loadAvatar and bindAvatar all just forward to setAvatar.
     */
    public void setUser(String name, String uid) {
        setAvatar(name, uid);
    }

    public void setUserAvatar(String name, String uid) {
        setAvatar(name, uid);
    }

    public void loadAvatar(String name, String uid) {
        setAvatar(name, uid);
    }

    public void bindAvatar(String name, String uid) {
        setAvatar(name, uid);
    }

    /**
     * Shows the picture at the URL, with the name's first character until it loads.
     */
    public void setAvatarUrl(String name, String url) {
        // With no uid, the name doubles as the colour key, so setAvatarUrl and setAvatar for the
        // same person can show different colours.
        show(new LetterDrawable(name, name), TextUtils.isEmpty(url) ? null : url);
    }

    public void setUrlAvatar(String name, String url) {
        setAvatarUrl(name, url);
    }

    public void loadAvatarUrl(String name, String url) {
        setAvatarUrl(name, url);
    }

    public void setOpenAccountAvatar(String name, String logoUrl) {
        setAvatarUrl(name, logoUrl);
    }

    /**
     * A fixed icon on a circle of the given colour, with no picture.
     */
    public void setIconAvatar(int color, int iconRes) {
        // A null URL clears the controller, so any earlier picture goes and hasImage stays false.
        show(new IconDrawable(color, getResources().getDrawable(iconRes)), null);
    }

    /**
     * The user's picture over an icon on a circle of the given colour.
     */
    public void setAvatarPlaceholder(int color, int iconRes, String uid) {
        show(new IconDrawable(color, getResources().getDrawable(iconRes)), TextUtils.isEmpty(uid) ? null : getAvatarUrl(uid));
    }

    /**
     * Corner radius in pixels; 0 gives square corners. By default the avatar is a circle.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        // The picture's rounding changes at once; the current placeholder follows on its next
        // draw, since drawShape reads the field.
        applyRounding();
    }

    /**
     * Size in sp of the name's character.
     */
    public void setTextSize(float sp) {
        // Only placeholders built after this call use the new size, because LetterDrawable copies
        // textSize when constructed; call it before setAvatar.
        this.textSize = sp * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * True once a picture has been shown, false while only the placeholder shows.
     */
    public boolean hasImage() {
        return hasImage;
    }

    public void setOnImgLoadListener(OnImgLoadListener listener) {
        this.onImgLoadListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        setOnClickListener(new AvatarClick(listener));
    }

    /**
     * Drops the user's cached picture, so the next load fetches it again.
     */
    public static void invalidateCache(String uid) {
        // Evicts the URL from Fresco's memory and disk caches; a view already showing the picture
        // keeps it until it loads again.
        Fresco.getImagePipeline().evictFromCache(Uri.parse(getAvatarUrl(uid)));
    }

    public static void removeCache(String uid) {
        invalidateCache(uid);
    }

    private void applyRounding() {
        if (radius < 0) {
            getHierarchy().setRoundingParams(RoundingParams.asCircle());
        } else {
            getHierarchy().setRoundingParams(radius == 0 ? null : RoundingParams.fromCornersRadius(radius));
        }
    }

    private void show(Drawable placeholder, String url) {
        // Reset first because the new picture is not loaded yet; LoadListener sets it back to true
        // only when the final image arrives.
        hasImage = false;
        getHierarchy().setPlaceholderImage(placeholder);
        if (url == null) {
            setController(null);
            return;
        }
        // Passing the old controller lets Fresco reuse it instead of building a fresh one on every
        // bind.
        setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url))
                .setOldController(getController()).setControllerListener(new LoadListener()).build());
    }

    /**
     * Fills the placeholder's shape: a circle, or a rectangle with the set corner radius.
     */
    private void drawShape(Canvas canvas, RectF bounds, Paint paint) {
        if (radius < 0) {
            // The circle's diameter is the shorter side, so 100x60 bounds get radius 30 around the
            // centre.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, paint);
        } else {
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
    }

    private class LoadListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            // Fired for the final image only, not intermediate ones, so hasImage means the full
            // picture is up.
            hasImage = true;
            if (onImgLoadListener != null) {
                onImgLoadListener.onImgLoaded();
            }
        }
    }

    private abstract class ShapeDrawable extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * The name's first character, white, on a circle whose colour follows the key.
     */
    private class LetterDrawable extends ShapeDrawable {
        private final String letter;
        private final int color;
        private final float size = textSize;

        LetterDrawable(String name, String key) {
            // offsetByCodePoints keeps a surrogate pair whole, so a name starting with an emoji
            // keeps both chars; an empty name draws only the shape.
            letter = TextUtils.isEmpty(name) ? "" : name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase();
            // The remainder lies between -5 and 5, so abs gives an index from 0 to 5; e.g. a hash
            // of -7 gives -1, index 1. A null key is treated as the empty string.
            color = COLORS[Math.abs((key == null ? "" : key).hashCode() % COLORS.length)];
        }

        @Override
        public void draw(Canvas canvas) {
            RectF bounds = new RectF(getBounds());
            paint.setColor(color);
            drawShape(canvas, bounds, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.CENTER);
            // Ascent is negative, so subtracting half of ascent plus descent centres the glyphs;
            // e.g. ascent -30 and descent 8 put the baseline 11 px below centre.
            canvas.drawText(letter, bounds.centerX(), bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /**
     * An icon centred on a circle of the given colour.
     */
    private class IconDrawable extends ShapeDrawable {
        private final int color;
        private final Drawable icon;

        IconDrawable(int color, Drawable icon) {
            this.color = color;
            this.icon = icon;
        }

        @Override
        public void draw(Canvas canvas) {
            RectF bounds = new RectF(getBounds());
            paint.setColor(color);
            drawShape(canvas, bounds, paint);
            // The icon takes half the shorter side, centred; e.g. 100x100 bounds give a 50 px
            // square from 25 to 75.
            int side = (int) (Math.min(bounds.width(), bounds.height()) / 2);
            int left = (int) bounds.centerX() - side / 2;
            int top = (int) bounds.centerY() - side / 2;
            icon.setBounds(left, top, left + side, top + side);
            icon.draw(canvas);
        }
    }

    private static class AvatarClick implements View.OnClickListener {
        private final OnAvatarClickListener listener;

        AvatarClick(OnAvatarClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAvatarClick();
            }
        }
    }

    /**
     * Called for each final image after hasImage is set, so the callback can read hasImage().
     */
    public interface OnImgLoadListener {
        void onImgLoaded();
    }

    public interface OnAvatarClickListener {
        void onAvatarClick();
    }
}
