/*
 * Wraps the shared Universal-Image-Loader instance. A request brings DisplayOptions (placeholder
 * pictures) and, optionally, an ImageDisplayConfig (circle, rounded corners or blur), and build
 * merges the two into library options. The ImageView overloads wrap the view in an ImageViewAware
 * and pass it to the ImageAware overloads. A Bitmap already in memory skips the library and goes
 * straight through Blur. Blur shrinks the picture to a quarter of its size and runs a two-pass box
 * average over it.
 */
package com.lannorix.lib.api2.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Shows remote images through the app's Universal-Image-Loader instance
 * ({@link com.nostra13.universalimageloader.core.ImageLoader#getInstance()}), with a default picture while
 * loading and on failure, and optional circle crop, rounded corners or blur.
 */
public final class ImageLoader {
    /**
     * Only static members, so no instance is needed.
     */
    private ImageLoader() {
    }

    /** Default pictures and requested size of one kind of image. */
    public static class DisplayOptions {
        public int defaultImage;
        public int loadingImage;
        public int failImage;
        public int width;
        public int height;
        /** Preferred size (longest side) when width and height are not set. */
        public int imageSize;
        /**
         * Separate from width, height and imageSize; setSize changes only this field.
         */
        public int size;

        public DisplayOptions() {
        }

        public DisplayOptions(int defaultImage) {
            setDefaultImage(defaultImage);
        }

        public DisplayOptions(int defaultImage, int size) {
            // Gives a square request, for example size 120 becomes width 120 and height 120.
            this(defaultImage, size, size);
        }

        public DisplayOptions(int defaultImage, int width, int height) {
            // Sets all three pictures first, then the size.
            this(defaultImage);
            this.width = width;
            this.height = height;
        }

        public void setDefaultImage(int res) {
            // One chained assignment sets all three; build treats 0 as unset and falls back to
            // defaultImage.
            defaultImage = loadingImage = failImage = res;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setLoadingImage(int res) {
            loadingImage = res;
        }

        public void setFailImage(int res) {
            failImage = res;
        }
    }

    /** How a loaded picture is drawn: circle crop, corner radius, blur radius, retries. */
    public static class ImageDisplayConfig {
        public boolean circle;
        public int cornerRadius;
        /**
         * ImageEffect reads this as its blur radius in build; other configs use blurRadius there
         * instead.
         */
        public int radius;
        public int blurRadius;
        public int retryCount;

        public ImageDisplayConfig() {
        }

        public ImageDisplayConfig(boolean circle) {
            this.circle = circle;
        }
    }

    /** A display config whose radius is a blur radius. */
    public static final class ImageEffect extends ImageDisplayConfig {
        public ImageEffect() {
        }

        public ImageEffect(boolean circle) {
            super(circle);
        }
    }

    public static void displayImage(String url, ImageView view, DisplayOptions options) {
        displayImage(url, view, options, (ImageDisplayConfig) null);
    }

    public static void displayImage(String url, ImageView view, DisplayOptions options, ImageDisplayConfig config) {
        // A null view is ignored silently, without loading anything.
        if (view != null) displayImage(url, new ImageViewAware(view), options, config);
    }

    public static void displayImage(String url, ImageView view, DisplayOptions options, ImageLoadingListener listener) {
        // Passes a null config, so this overload never crops or blurs, and the listener goes to
        // the library call.
        if (view != null) com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, new ImageViewAware(view), build(options, null), listener);
    }

    public static void displayImage(String url, ImageAware target, DisplayOptions options) {
        displayImage(url, target, options, null);
    }

    public static void displayImage(String url, ImageAware target, DisplayOptions options, ImageDisplayConfig config) {
        // Unlike the ImageView overloads, this one does not check the target for null.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, target, build(options, config));
    }

    /** Loads the picture into a target that draws it itself. */
    public static void loadImage(String url, ImageAware target, DisplayOptions options) {
        // Identical to displayImage; the name only tells what the target is for.
        displayImage(url, target, options, null);
    }

    public static void loadImage(String url, ImageAware target, DisplayOptions options, ImageDisplayConfig config) {
        displayImage(url, target, options, config);
    }

    /** Shows a bitmap at hand with the config's effect (for example a blurred default cover). */
    public static void loadImage(Bitmap bitmap, ImageView view, ImageDisplayConfig config) {
        if (view == null || bitmap == null) return;
        // Takes the larger of the two radii whatever the config's class is, for example blurRadius
        // 0 and radius 12 blur with 12.
        int blur = config == null ? 0 : Math.max(config.blurRadius, config.radius);
        // A blurred picture is a quarter-size bitmap, and the view scales it up.
        view.setImageBitmap(blur > 0 ? Blur.apply(bitmap, blur) : bitmap);
    }

    private static DisplayImageOptions build(DisplayOptions options, ImageDisplayConfig config) {
        // RGB_565 uses two bytes per pixel instead of four but drops transparency, so pictures
        // with alpha lose it.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
        if (options != null) {
            // For example, options with only loadingImage set to a picture keep that picture while
            // loading, and failure falls back to defaultImage.
            int loading = options.loadingImage != 0 ? options.loadingImage : options.defaultImage;
            int fail = options.failImage != 0 ? options.failImage : options.defaultImage;
            // An empty URI shows the failure picture, not the loading one.
            b.showImageOnLoading(loading).showImageOnFail(fail).showImageForEmptyUri(fail);
        }
        if (config != null) {
            // A circle crop takes precedence, so cornerRadius has no effect when circle is true.
            if (config.circle) {
                b.displayer(new CircleBitmapDisplayer());
            } else if (config.cornerRadius > 0) {
                b.displayer(new RoundedBitmapDisplayer(config.cornerRadius));
            }
            // Final so the anonymous processor below can capture it; which field counts depends on
            // whether the config is an ImageEffect.
            final int blur = config instanceof ImageEffect ? config.radius : config.blurRadius;
            if (blur > 0) {
                // This is the library's BitmapProcessor interface from the import, which takes
                // precedence over the same-named class in this package.
                b.postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        return Blur.apply(bitmap, blur);
                    }
                });
            }
        }
        return b.build();
    }

    /** A small box blur on a scaled-down copy, enough for backdrop pictures. */
    static final class Blur {
        private Blur() {
        }

        static Bitmap apply(Bitmap source, int radius) {
            // Works on a quarter-size copy to cut the cost, for example 400x300 becomes 100x75;
            // max(1, …) keeps tiny sources at least 1 pixel wide.
            int w = Math.max(1, source.getWidth() / 4);
            int h = Math.max(1, source.getHeight() / 4);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            // The radius is scaled by the same factor, so 25 becomes 6, and values below 4 become
            // 1.
            int r = Math.max(1, radius / 4);
            int[] px = new int[w * h];
            small.getPixels(px, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            // Horizontal pass: each row is a line of w pixels, stepping 1 within it and w between
            // rows, writing into tmp.
            pass(px, tmp, w, h, r, 1, w);
            // Vertical pass back into px: lines are columns of h pixels, stepping w within them
            // and 1 between columns; together the two passes average a square box.
            pass(tmp, px, h, w, r, w, 1);
            // The result is a new quarter-size ARGB_8888 bitmap; the source is left unchanged.
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(px, 0, w, 0, 0, w, h);
            return out;
        }

        /** Averages each run of lines along one axis: lines of length len, step within a line, lineStep between lines. */
        private static void pass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
            for (int line = 0; line < lines; line++) {
                int base = line * lineStep;
                for (int i = 0; i < len; i++) {
                    int a = 0, red = 0, g = 0, bl = 0, n = 0;
                    // The window is clipped at the edges, and n counts only real samples, so at i
                    // = 0 with r = 6 it averages 7 pixels, not 13.
                    for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                        int c = in[base + k * step];
                        // An unsigned shift, so an alpha of 128 or more is not sign-extended into
                        // a negative sum.
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        bl += c & 0xff;
                        n++;
                    }
                    // Integer division truncates each channel average, so a picture can darken by
                    // up to one step per pass.
                    out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (bl / n);
                }
            }
        }
    }
}
