/*
 * Colour helpers for look-and-feel code: RGB packing, linear gradients, lightening, darkening,
 * averaging and weighted grayscale. Colours built through rgb are opaque, so only grayscale and
 * the two ends of a gradient keep an input's alpha.
 */
package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Color;

public class ColorUtils {
    private ColorUtils() {}

    /**
     * Masks each component to 8 bits and packs them as 0xRRGGBB, so out-of-range input wraps
     * instead of clamping: 256 becomes 0 and -1 becomes 255.
     */
    public static final Color rgb(int r, int g, int b) {
        return new Color((r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff) << 0);
    }


    /**
     * Steps the interior by (end - start) / size, so red 0 to 100 with size 5 gives 0, 20, 40, 60,
     * 100. Size 1 returns only endColor, and size 0 throws ArrayIndexOutOfBoundsException.
     */
    public static Color[] gradient(Color startColor, Color endColor, int size) {

        Color[] color = new Color[size];
        double red = startColor.getRed();
        double green = startColor.getGreen();
        double blue = startColor.getBlue();
        double rInc = (endColor.getRed() - red) / size;
        double gInc = (endColor.getGreen() - green) / size;
        double bInc = (endColor.getBlue() - blue) / size;
        color[0] = startColor;

        for (int i = 1; i < size - 1; i++) {
            red += rInc;
            green += gInc;
            blue += bInc;
            color[i] = ColorUtils.rgb((int) red, (int) green, (int) blue);
        }

        color[size - 1] = endColor;
        return color;
    }


    /**
     * Moves each channel toward 255 by a percentage of its remaining distance: red 100 at 50
     * becomes 100 + 77.5, truncated to 177.
     */
    public static Color lighten(Color color, double percentage) {
        double r = color.getRed();
        double g = color.getGreen();
        double b = color.getBlue();
        double rstep = (255.0 - r) * percentage / 100;
        double gstep = (255.0 - g) * percentage / 100;
        double bstep = (255.0 - b) * percentage / 100;
        return ColorUtils.rgb((int) (r + rstep), (int) (g + gstep), (int) (b + bstep));
    }

    /**
     * Scales each channel by (100 - percentage) / 100 and truncates: red 200 at 25 becomes 150.
     */
    public static Color darken(Color color, double percentage) {
        double r = color.getRed();
        double g = color.getGreen();
        double b = color.getBlue();
        r -= r * percentage / 100;
        g -= g * percentage / 100;
        b -= b * percentage / 100;
        return ColorUtils.rgb((int) r, (int) g, (int) b);
    }

    public static Color average(Color c1, Color c2) {
        int r = (c1.getRed() + c2.getRed()) / 2;
        int g = (c1.getGreen() + c2.getGreen()) / 2;
        int b = (c1.getBlue() + c2.getBlue()) / 2;
        return ColorUtils.rgb(r, g, b);
    }

    public static int brightness(Color color) {
        // The weights sum to 1.0, so white gives 255; Math.min only guards against rounding.
        return Math.min(255, (int) (color.getRed() * 0.28 + color.getGreen() * 0.59 + color.getBlue() * 0.13));
    }

    public static Color grayscale(Color color) {
        int gray = ColorUtils.brightness(color);

        return new Color(gray, gray, gray, color.getAlpha());
    }
}
