package unnamed;

import java.awt.Point;

/**
 * Tells a {@link FloatingWindow} where it belongs.
 */
interface LocationSource {

    Point computeLocation();
}
