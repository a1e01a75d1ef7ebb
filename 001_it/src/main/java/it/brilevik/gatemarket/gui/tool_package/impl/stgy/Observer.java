package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.Image;

/**
 * Told of each update of an animated icon it watches, under the key it watches it for (a row's
 * object, a tab's name).
 */
public interface Observer {

    /** As ImageObserver.imageUpdate, with the key first; false stops the updates for that key. */
    boolean imageUpdate(Object key, Image image, int infoflags, int x, int y, int width, int height);
}
