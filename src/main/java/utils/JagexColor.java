package utils;

import com.game.ClientUtils;

/**
 * The client's 16-bit HSL colours: hue in bits 10 to 15, saturation in bits 7 to 9 and luminance
 * in bits 0 to 6, the form that model recolours use.
 */
public final class JagexColor {

    private JagexColor() {
    }

    public static short packHSL(int hue, int saturation, int luminance) {
        // Each field is masked to its width, so out-of-range input wraps rather than spilling into
        // the next field. For example, hue 64 packs as hue 0.
        return (short) ((hue & 63) << 10 | (saturation & 7) << 7 | luminance & 127);
    }

    public static int unpackHue(short hsl) {
        // The short is sign-extended by >>, so the mask of 63 is needed for hues 32 and up.
        return hsl >> 10 & 63;
    }

    public static int unpackSaturation(short hsl) {
        return hsl >> 7 & 7;
    }

    public static int unpackLuminance(short hsl) {
        return hsl & 127;
    }

    /**
     * The HSL colour of an RGB colour. Each channel is first raised to the given brightness
     * (1.0 leaves it unchanged).
     */
    public static short rgbToHSL(int rgb, double brightness) {
        if (brightness != 1.0) {
            // Dividing by 256 keeps the base below 1, so any brightness above 0 gives at most 255.
            int red = (int) (Math.pow((rgb >> 16 & 255) / 256.0, brightness) * 256.0);
            int green = (int) (Math.pow((rgb >> 8 & 255) / 256.0, brightness) * 256.0);
            int blue = (int) (Math.pow((rgb & 255) / 256.0, brightness) * 256.0);
            // The min clamps a channel that reaches 256, as a brightness of 0 or below does.
            rgb = Math.min(red, 255) << 16 | Math.min(green, 255) << 8 | Math.min(blue, 255);
        }
        return (short) ClientUtils.rgbToHslPacked(rgb);
    }
}
