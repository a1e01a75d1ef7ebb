package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Listener for modifications of the configuration.
 */
public interface ConfigListener {

    /**
     * Called when the configuration has been applied.
     *
     * @param newId the tool identifier, which can be different than the original one.
     * @param xml   the configuration settings.
     */
    void apply( ToolIdentifier newId, Map xml );

    /**
     * Called when the configuration has been frozen.
     *
     * @param tasks the configured tasks
     */
    void freeze( ServerListTask tasks );


}
