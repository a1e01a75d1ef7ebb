package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * An icon, animated or not, shared by many cells and tabs: each update of its image is passed to
 * every observer under the key it observes for, so that each repaints only its own place.
 */
public class ImageIconHolder extends ImageIcon implements ImageObserver {

    private final Map observers = new LinkedHashMap();

    public ImageIconHolder(String description, Image image) {
        super(image, description);
        setImageObserver(this);
    }

    public synchronized void startObserving(Object key, Observer observer) {
        observers.put(key, observer);
    }

    public synchronized void stopObserving(Object key) {
        observers.remove(key);
    }

    public synchronized boolean isObservedFor(Object key) {
        return observers.containsKey(key);
    }

    /** Forgets every observer. */
    public synchronized void clear() {
        observers.clear();
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        Map copy;
        synchronized (this) {
            copy = new LinkedHashMap(observers);
        }
        for (Iterator i = copy.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (!((Observer) e.getValue()).imageUpdate(e.getKey(), img, infoflags, x, y, width, height)) {
                stopObserving(e.getKey());
            }
        }
        return (infoflags & (ALLBITS | ABORT)) == 0;
    }
}
