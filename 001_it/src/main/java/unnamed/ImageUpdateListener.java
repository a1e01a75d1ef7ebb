/*
 * Declares one callback that takes an object, an image and five ints and returns a boolean.
 */
package unnamed;

import java.awt.Image;

public interface ImageUpdateListener
{
    boolean imageUpdate(Object object1, Image image, int i, int j, int k, int l, int i1);
}
