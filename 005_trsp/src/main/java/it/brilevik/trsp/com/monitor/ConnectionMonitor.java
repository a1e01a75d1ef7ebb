package it.brilevik.trsp.com.monitor;

import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.common.Queue;

/**
 * To be implemented by home-made monitor band policies.
 */
public interface ConnectionMonitor {

    /**
     * Implementations receive the connection, and the queue only when one is used, through the
     * setters below.
     */
    public Connection getConnection();

    public void setConnection(Connection connection);

    public Queue getQueue();

    public void setQueue(Queue queue);
}
