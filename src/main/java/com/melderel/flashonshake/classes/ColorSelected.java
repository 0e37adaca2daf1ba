/*
 * Callback the colour list calls with the swatch that was tapped.
 */
package com.melderel.flashonshake.classes;

public interface ColorSelected {
    void onSelect(ColorDto colorDto);
}
