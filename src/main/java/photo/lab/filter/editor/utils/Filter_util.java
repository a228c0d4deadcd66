/*
 * Recolors a ZoomImageView by building a 4x5 ColorMatrix, wrapping it in a ColorMatrixColorFilter
 * and setting it on the view. Each output channel is the row's dot product with R, G, B and A plus
 * the fifth-column offset, clamped to 0..255. setColorFilter replaces the view's current filter,
 * so filters never stack: each apply call replaces the previous one. Every method returns the same
 * view it was given.
 */
package photo.lab.filter.editor.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.impulsive.zoomimageview.ZoomImageView;

public class Filter_util {

    Context context;

    public Filter_util(Context context)
    {
        this.context = context;
    }

    /**
     * Saturation 0 turns each pixel gray; postConcat then applies the scale after that, keeping R
     * and G and multiplying B by 0.8. A gray of 100 becomes R 100, G 100, B 80, a slightly yellow
     * tint.
     */
    private ColorMatrix createDesaturatedMatrix() {
        float saturation = 0.0f;
        float[] rgb =  {1.0f,1.0f,0.8f};
        final ColorMatrix satMat =  new ColorMatrix();
        satMat.setSaturation(saturation);
        final ColorMatrix rgbMat =  new ColorMatrix();
        rgbMat.setScale(rgb[0], rgb[1], rgb[2], 1);
        satMat.postConcat(rgbMat);
        return satMat;
    }

    public ZoomImageView applyIdentityFilter(ZoomImageView imgView)
    {
        // Every channel passes unchanged, so applying this clears any earlier filter's visible
        // effect.
        final float[] matrix =  {
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0
        };

        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);

        return imgView;
    }

    public ZoomImageView applyGrayscaleFilter(ZoomImageView imgView) {
        // R, G and B all become 0.213R+0.715G+0.072B; pure red 255 gives about 54 in each channel.
        // The weights sum to 1, so white stays white.
        final float[] matrix =  {
                .213f, .715f, .072f, 0, 0,
                .213f, .715f, .072f, 0, 0,
                .213f, .715f, .072f, 0, 0,
                0, 0, 0, 1, 0
        };

        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applyDesaturatedFilter(ZoomImageView imgView) {
        ColorMatrix cm=createDesaturatedMatrix();
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(cm);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applyHighKeyFilter(ZoomImageView imgView) {
        // Each color becomes 3.2·c − 280.5, clamped: 88 maps to about 1, anything at or below 87
        // goes to 0 and anything from 168 up goes to 255.
        final float[] matrix =  {
                3.2f, 0, 0, 0, -280.5f,
                0, 3.2f, 0, 0, -280.5f,
                0, 0, 3.2f, 0, -280.5f,
                0, 0, 0, 1, 0
        };

        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applyLowKeyFilter(ZoomImageView imgView) {
        // Each color becomes 1.5·c − 63.75: 42.5 maps to 0, 127.5 stays at 127.5 and 212.5 reaches
        // 255, raising contrast around the midpoint.
        final float[] matrix =  {
                1.5f, 0, 0, 0, -63.75f,
                0, 1.5f, 0, 0, -63.75f,
                0, 0, 1.5f, 0, -63.75f,
                0, 0, 0, 1, 0
        };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);

        return imgView;
    }

    public ZoomImageView applyBrightFilter(ZoomImageView imgView) {
        // Colors double, so anything above 127 clips to 255. Alpha halves, so an opaque pixel
        // draws at about 128 over what lies behind the view.
        final float[] matrix =  {
                2, 0, 0, 0, 0,
                0, 2, 0, 0, 0,
                0, 0, 2, 0, 0,
                0, 0, 0, .5f, 0
        };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applyBrightContrastFilter(ZoomImageView imgView) {
        float contrast=2f;
        // R, G and B are multiplied by contrast (2) with no offset in the first four rows, so 100
        // becomes 200 and anything from 128 up clips to 255.
        final float[] matrix =  {
                contrast, 0, 0, 0, 0,
                0, contrast, 0, 0, 0,
                0, 0, contrast, 0, 0,
                0, 0, 0, 1, 0,
                -0.1f, -0.1f, -0.1f, 0, 1
        };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applyCoolFilter(ZoomImageView imgView) {
        // Subtracts 60 from red and green and 90 from blue, clamped at 0: a mid gray of 128
        // becomes 68, 68, 38.
        final float[] matrix =  {
                1f, 0, 0, 0, -60f,
                0, 1f, 0, 0, -60f,
                0, 0, 1f, 0, -90f,
                0, 0, 0, 1f, 0
        };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applyCoolGrayFilter(ZoomImageView imgView) {
        // Uses the same color shifts as the cool matrix, but the alpha row is luminance plus 255
        // with a zero alpha column. Alpha therefore clamps to 255 for every pixel, and transparent
        // areas become opaque.
        final float[] matrix =  {
                1f, 0, 0, 0, -60f,
                0, 1f, 0, 0, -60f,
                0, 0, 1f, 0, -90f,
                .213f, .715f, .072f, 0, 255,
        };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applyWarmGrayFilter(ZoomImageView imgView) {
        // Leaves red and green as they are and adds 90 to blue, clamped. The luminance-plus-255
        // alpha row forces every pixel to full opacity.
        final float[] matrix =  {
                1f, 0, 0, 0, 0f,
                0, 1f, 0, 0, 0f,
                0, 0, 1f, 0, 90f,
                .213f, .715f, .072f, 0, 255,
        };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applyVividFilter(ZoomImageView imgView) {
        // Per-channel gains with no offsets: a red of 200 becomes 275 and clips to 255. Alpha
        // ×1.68 makes partly transparent pixels more opaque.
        final float[] matrix =  {
                1.375f, 0, 0, 0, 0,
                0, 1.390625f, 0, 0, 0,
                0, 0, 1.1640625f, 0, 0,
                0, 0, 0, 1.6796875f, 0
             };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applyRetroFilter(ZoomImageView imgView) {
        // Cuts red to about 71% and raises green and blue by about a third; alpha 128 becomes
        // exactly 255.
        final float[] matrix =  {
                0.7109375f, 0, 0, 0, 0,
                0, 1.34375f, 0, 0, 0,
                0, 0, 1.35625f, 0, 0,
                0, 0, 0, 1.9921875f, 0
        };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applySoftFilter(ZoomImageView imgView) {
        // Mild gains with green highest at 1.25; alpha ×1.414 keeps opaque pixels at 255 after
        // clamping.
        final float[] matrix =  {
                1.0703125f, 0, 0, 0, 0,
                0, 1.25f, 0, 0, 0,
                0, 0, 1.140625f, 0, 0,
                0, 0, 0, 1.4140625f, 0
        };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applyWarmFilter(ZoomImageView imgView) {
        // Red rises slightly, green drops to about two thirds and blue to about 0.4. Alpha
        // ×0.7265625 makes an opaque pixel draw at about 185.
        final float[] matrix =  {
                1.1953125f, 0, 0, 0, 0,
                0, 0.671875f, 0, 0, 0,
                0, 0, 0.3984375f, 0, 0,
                0, 0, 0, 0.7265625f, 0
        };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }

    public ZoomImageView applySunsetFilter(ZoomImageView imgView) {
        // The color gains match the warm matrix; only alpha differs (×1.87), so opaque pixels stay
        // opaque instead of fading.
        final float[] matrix =  {
                1.1953125f, 0, 0, 0, 0,
                0, 0.671875f, 0, 0, 0,
                0, 0, 0.3984375f, 0, 0,
                0, 0, 0, 1.8671875f, 0
        };
        final ColorMatrix colorScale =  new ColorMatrix(matrix);
        ColorMatrixColorFilter colorFilter=new ColorMatrixColorFilter(colorScale);
        imgView.setColorFilter(colorFilter);
        return imgView;
    }
}
