package com.melderel.flashonshake.classes;

/**
 * One colour of the colour flash list, stored as JSON by Gson.
 */
public class ColorDto {
    public int color;
}
