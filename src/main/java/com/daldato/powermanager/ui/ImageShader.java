/*
 * Recolors a bitmap by replacing each pixel's hue with the hue of a given color, keeping the
 * pixel's saturation, brightness and alpha. applyColor copies the pixels into an int buffer and
 * recolors it with the native library if that loaded, or with applyColorToPixels otherwise. It
 * then builds a new ARGB_8888 bitmap from the buffer. applyColorToImageView wraps this for an
 * ImageView, and the static initializer loads the library once.
 */
package com.daldato.powermanager.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import unnamed.ColorUtils;
import unnamed.AppLogger;

public class ImageShader {

    private static String TAG = "ImageShader";

    /**
     * Set only when System.loadLibrary succeeds. A failed load is logged, and the pure Java path
     * is used instead.
     */
    private static boolean nativeLoaded = false;
    static {
        try {
            System.loadLibrary("dxpowermgrjni");
            nativeLoaded = true;
        } catch (UnsatisfiedLinkError ex) {
            AppLogger.error(TAG, "load lib dxpowermgrjni error");
        }
    }

    /**
     * @return new image
     */
    public static Bitmap applyColor(final Bitmap srcImage, final int colorToFill) {
        int picwidth = srcImage.getWidth();
        int picHeight = srcImage.getHeight();
        // The buffer holds one ARGB int per pixel, row by row with stride picwidth. It is
        // recolored in place and written into the new bitmap, so the source bitmap is only read.
        int buffer[] = new int[picwidth * picHeight];
        srcImage.getPixels(buffer, 0, picwidth, 0, 0, picwidth, picHeight);

        if (nativeLoaded) {
            native_toColor(colorToFill, buffer);
        } else {
            applyColorToPixels(colorToFill, buffer);
        }

        Bitmap bitmap = Bitmap.createBitmap(picwidth, picHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(buffer, 0, picwidth, 0, 0, picwidth, picHeight);
        return bitmap;
    }

    /**
     * apply color to the image view.
     */
    public static void applyColorToImageView(ImageView imageView, int colorToFill) {
        // The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
        Bitmap srcImage = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        imageView.setImageBitmap(applyColor(srcImage, colorToFill));
    }

    /**
     * replace the hue of every pixel with the hue of the specified color.
     */
    public static void applyColorToPixels(int colorToFill, int pixels[]) {
        float primaryColor[] = new float[3];
        ColorUtils.colorToHsv(colorToFill, primaryColor);

        int pixelCount = pixels.length;
        float colors[] = new float[3];
        // The first pass converts every pixel to HSV in these arrays. The second pass rebuilds RGB
        // using the target hue in place of each pixel's own.
        float H[] = new float[pixelCount];
        float S[] = new float[pixelCount];
        float V[] = new float[pixelCount];
        for (int i = 0; i < pixelCount; i++) {
            int r = (pixels[i] >> 16) & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = pixels[i] & 0xFF;

            int cmax = 0, cmin = 0;
            float delta = 0, h = 0, s = 0, v = 0;

            if (r > g) {
                cmax = r;
                cmin = g;
            } else if (r < g) {
                cmin = r;
                cmax = g;
            } else {
                cmax = r;
                cmin = r;
            }

            if (b < cmin) {
                cmin = b;
            } else if (b > cmax) {
                cmax = b;
            }

            delta = cmax - cmin;

            v = cmax / 255.0f;
            // Grey pixels, where r, g and b are equal, have no hue, so they get hue 0 and
            // saturation 0.
            if (delta == 0) {
                H[i] = 0.0f;
                S[i] = 0.0f;
                V[i] = v;
                continue;
            }

            s = (delta / cmax);

            if (r == cmax) {
                // Example: r 200, g 100, b 50 gives cmax 200, delta 150, s 0.75, v about 0.78 and
                // h = 60 * 50 / 150 = 20 degrees.
                h = 60 * ((g - b) / delta);
            } else if (g == cmax) {
                h = 60 * (2 + (b - r) / delta);
            } else {
                h = 60 * (4 + (r - g) / delta);
            }

            // A red-max pixel with b above g gives a negative hue. For example, r 200, g 50, b 100
            // gives -20, which wraps to 340.
            if (h < 0.0f) {
                h += 360.0f;
            }
            H[i] = h;
            S[i] = s;
            V[i] = v;
        }// end for

        for (int i = 0; i < pixelCount; i++) {
            int a = (pixels[i] >> 24) & 0xFF;
            colors[0] = primaryColor[0];
            colors[1] = S[i];
            colors[2] = V[i];

            float value = colors[2] * 255;
            int vi = (int)value;
            if (colors[1] == 0.0f) {
                pixels[i] = ((a << 24) | (vi << 16) | (vi << 8) | (vi));
            }

            // huePosi picks the 60 degree sector of the target hue, and frac is the position
            // inside it. p, q and t are the usual HSV-to-RGB intermediate levels, and with
            // saturation 0 all three equal vi, so greys stay grey.
            float huePos = (colors[0] / 60);
            int huePosi = (int)huePos;
            float frac = huePos - huePosi;
            int p = (int)(value * (1f - colors[1]));
            int q = (int)(value * (1f - colors[1] * frac));
            int t = (int)(value * (1f - colors[1] * (1f - frac)));
            int red, green, blue;
            // Continuing the example with target hue 120: the sector is 2, frac is 0, value is
            // about 200, and p and t are about 50. Case 2 therefore yields roughly (50, 200, 50),
            // a green with the same saturation and brightness as the original pixel.
            switch (huePosi) {
                case 0:
                    red = vi;
                    green = t;
                    blue = p;
                    break;
                case 1:
                    red = q;
                    green = vi;
                    blue = p;
                    break;
                case 2:
                    red = p;
                    green = vi;
                    blue = t;
                    break;
                case 3:
                    red = p;
                    green = q;
                    blue = vi;
                    break;
                case 4:
                    red = t;
                    green = p;
                    blue = vi;
                    break;
                case 5:
                    red = vi;
                    green = p;
                    blue = q;
                    break;
                default:
                    red = 0;
                    green = 0;
                    blue = 0;
                    break;
            }// end switch

            // The original pixel's alpha is put back unchanged.
            pixels[i] = ((a << 24) | (red << 16) | (green << 8) | blue);
        }// end for
    }

    private native static void native_toColor(int colorToFill, int pixels[]);
}
