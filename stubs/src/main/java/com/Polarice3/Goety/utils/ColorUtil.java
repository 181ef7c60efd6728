// Stand-in for Goety's ColorUtil: an RGB colour split into 0..1 channels.
package com.Polarice3.Goety.utils;

public class ColorUtil {
    public final float red, green, blue;

    public ColorUtil(int rgb) {
        red = (rgb >> 16 & 255) / 255.0F;
        green = (rgb >> 8 & 255) / 255.0F;
        blue = (rgb & 255) / 255.0F;
    }
}
