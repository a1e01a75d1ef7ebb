package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;

/**
 * A tool that takes the desk's broker messages and is the channel of the data components it opens
 * (the on-behalf-of tool for its member orders): the components reach the tool instance through it.
 */
public interface BrokerMessageListener extends SessionChannel, BrokerListener {

    ToolInstance getToolInstance();
}
