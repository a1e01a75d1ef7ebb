package unnamed;

import java.awt.Container;

/**
 * <p>Title: ContainerProvider</p>
 *
 * <p>Description: interface to be implemented by objects which exposes a java.awt.Container </p>
 */


public interface ContainerProvider {

    /**
     * Returns the AWT container the implementor exposes.
     */
    Container getContainer();

}
