/*
 * Stand-in for org.xutils.image.ImageOptions (xUtils3), which no registry here serves: how
 * x.image() loads and shows an image (size, bitmap config, scale types, loading and failure
 * drawables, memory cache, fade-in, and a hook that builds the request params).
 */
package org.xutils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.http.RequestParams;

public class ImageOptions {

    public static final ImageOptions DEFAULT = new ImageOptions();

    private int width;
    private int height;
    private boolean crop;
    private Bitmap.Config config = Bitmap.Config.RGB_565;
    private boolean useMemCache = true;
    private boolean fadeIn;
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
    private ImageView.ScaleType placeholderScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private Drawable loadingDrawable;
    private int loadingDrawableId;
    private Drawable failureDrawable;
    private int failureDrawableId;
    private ParamsBuilder paramsBuilder;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCrop() {
        return crop;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public boolean isUseMemCache() {
        return useMemCache;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public ImageView.ScaleType getPlaceholderScaleType() {
        return placeholderScaleType;
    }

    public Drawable getLoadingDrawable(ImageView view) {
        if (loadingDrawable == null && loadingDrawableId > 0 && view != null) {
            return view.getResources().getDrawable(loadingDrawableId, view.getContext().getTheme());
        }
        return loadingDrawable;
    }

    public Drawable getFailureDrawable(ImageView view) {
        if (failureDrawable == null && failureDrawableId > 0 && view != null) {
            return view.getResources().getDrawable(failureDrawableId, view.getContext().getTheme());
        }
        return failureDrawable;
    }

    public ParamsBuilder getParamsBuilder() {
        return paramsBuilder;
    }

    public interface ParamsBuilder {
        RequestParams buildParams(RequestParams params, ImageOptions options);
    }

    public static class Builder {
        protected ImageOptions options = new ImageOptions();

        public Builder setSize(int width, int height) {
            options.width = width;
            options.height = height;
            return this;
        }

        public Builder setCrop(boolean crop) {
            options.crop = crop;
            return this;
        }

        public Builder setConfig(Bitmap.Config config) {
            options.config = config;
            return this;
        }

        public Builder setUseMemCache(boolean useMemCache) {
            options.useMemCache = useMemCache;
            return this;
        }

        public Builder setFadeIn(boolean fadeIn) {
            options.fadeIn = fadeIn;
            return this;
        }

        public Builder setImageScaleType(ImageView.ScaleType scaleType) {
            options.imageScaleType = scaleType;
            return this;
        }

        public Builder setPlaceholderScaleType(ImageView.ScaleType scaleType) {
            options.placeholderScaleType = scaleType;
            return this;
        }

        public Builder setLoadingDrawable(Drawable drawable) {
            options.loadingDrawable = drawable;
            return this;
        }

        public Builder setLoadingDrawableId(int id) {
            options.loadingDrawableId = id;
            return this;
        }

        public Builder setFailureDrawable(Drawable drawable) {
            options.failureDrawable = drawable;
            return this;
        }

        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public Builder setParamsBuilder(ParamsBuilder paramsBuilder) {
            options.paramsBuilder = paramsBuilder;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
