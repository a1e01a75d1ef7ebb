/*
 * Stand-in for com.sun.awt.AWTUtilities, gone from the JDK since Java 11: window opacity and shape,
 * handed on to java.awt.Window. Where the window can't be made translucent (no support on the screen,
 * or a decorated window), the opacity asked for is kept and read back, and the window stays opaque.
 */
package com.sun.awt;

import java.awt.IllegalComponentStateException;
import java.awt.Shape;
import java.awt.Window;
import java.util.Map;
import java.util.WeakHashMap;

public class AWTUtilities
{
    private static final Map<Window, Float> keptOpacity = new WeakHashMap<Window, Float>();

    private AWTUtilities()
    {
    }

    public static synchronized void setWindowOpacity(Window window, float opacity)
    {
        try
        {
            window.setOpacity(opacity);
            keptOpacity.remove(window);
        }
        catch (UnsupportedOperationException | IllegalComponentStateException e)
        {
            keptOpacity.put(window, opacity);
        }
    }

    public static synchronized float getWindowOpacity(Window window)
    {
        Float kept = keptOpacity.get(window);
        return kept != null ? kept : window.getOpacity();
    }

    public static Shape getWindowShape(Window window)
    {
        return window.getShape();
    }
}
