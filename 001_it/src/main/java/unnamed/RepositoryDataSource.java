package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.RepositoryListener;

import java.awt.event.ActionListener;

/**
 * A market service that serves repository snapshots and updates for a product field.
 */
public interface RepositoryDataSource extends MarketService {

    boolean requestSnapshot(String product, String field, RepositoryListener listener);

    boolean requestUpdates(String product, String field, RepositoryListener listener);

    String describeSource(String mode);

    Object[][] loadRows();

    /** The action that opens the named tool of the service (its Dictionary), or null. */
    ActionListener getTool(String name);

    /** The listener gets the data of a repository (proposals, triggers, ...) as it arrives. */
    void addRepositoryListener(String product, String field, RepositoryListener listener);

    void removeRepositoryListener(String product, String field, RepositoryListener listener);
}
