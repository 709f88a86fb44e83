package com.amazon.csm.htmlruntime.web.message.model;

import android.graphics.Point;

/**
 * Class for storing screen information.
 */
public class Screen {

    /**
     * Constructor for screen information.
     *
     * @param size physical screen size in pixels
     * @param shape screen shape
     */
    Screen(Point size, ScreenShape shape) {
        // A Point's y is the height and its x is the width. Swapping them would transpose the
        // reported screen.
        this.physicalHeightInPixels = size.y;
        this.physicalWidthInPixels = size.x;
        this.shape = shape;
    }

    /** Physical screen heigth in pixels */
    private int physicalHeightInPixels;

    /** Physical screen width in pixels */
    private int physicalWidthInPixels;

    /** Screen shape */
    private ScreenShape shape;

    public int getHeight() {
        return physicalHeightInPixels;
    }

    /**
     * The setters change only the stored numbers. Nothing on the device is affected.
     */
    public void setHeight(int height) {
        this.physicalHeightInPixels = height;
    }

    public int getWidth() {
        return physicalWidthInPixels;
    }

    public void setWidth(int width) {
        this.physicalWidthInPixels = width;
    }

    public ScreenShape getShape() {
        return shape;
    }

}
