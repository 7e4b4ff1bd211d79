package net.zenrabex.framework.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images through Universal Image Loader, which ApplicationContext.initImageLoader sets up.
 */
public class ImageUtils {

    /**
     * Uses the default display options of the loader configuration.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Shows placeholderRes while loading, for an empty url and when loading fails.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderRes) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
