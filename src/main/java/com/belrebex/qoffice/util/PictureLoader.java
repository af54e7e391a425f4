/*
 * Turns a file or uri into a PictureVo holding the path and pixel size of a readable picture.
 * Still pictures go through ImageUtils.compressImage first, and describe reads the new file's
 * bounds. GIFs skip compression and are described from the original path. getCacheFile looks up
 * the image pipeline's disk cache.
 */
package com.belrebex.qoffice.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belrebex.framework.vo.im.PictureVo;
import com.dragon.freeza.util.ImageUtils;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

/**
 * Prepares pictures for sending or uploading. A still picture is scaled down to fit 1280 px into a
 * new JPEG file; a GIF is kept as it is. Each method returns null when the picture can't be read.
 * These read files, so they run off the main thread.
 */
public class PictureLoader {

    private static final int MAX_SIZE = 1280;

    public static PictureVo loadImage(Context context, String path) {
        // A path becomes a file uri, so both entry points share the same compression step.
        return fromUri(context, Uri.fromFile(new File(path)));
    }

    public static PictureVo fromUri(Context context, Uri uri) {
        // If compression gives no file, null is returned without describing anything.
        File file = ImageUtils.compressImage(context, uri, MAX_SIZE, MAX_SIZE);
        return file == null ? null : describe(file);
    }

    public static PictureVo loadGif(Context context, String path) {
        PictureVo picture = describe(new File(path));
        if (picture != null) {
            // The flag is set only on a readable file; otherwise null comes back unflagged.
            picture.isGif = true;
        }
        return picture;
    }

    /**
     * The file in which the image pipeline keeps the picture at url, or null if it isn't cached.
     */
    public static File getCacheFile(Context context, String url) {
        // The key comes from the pipeline's own factory for encoded images, so it matches what the
        // pipeline stored for the same url.
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), context));
        // instanceof also rejects null, so an uncached url gives null without a separate check.
        return resource instanceof FileBinaryResource ? ((FileBinaryResource) resource).getFile() : null;
    }

    private static PictureVo describe(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode: just the size is read, no pixels.
        BitmapFactory.decodeFile(file.getPath(), options);
        // A file that isn't a decodable picture leaves the sizes not positive, which is how
        // unreadable input is detected.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        PictureVo picture = new PictureVo();
        picture.setPath(file.getPath());
        picture.setWidth(options.outWidth);
        picture.setHeight(options.outHeight);
        return picture;
    }
}
