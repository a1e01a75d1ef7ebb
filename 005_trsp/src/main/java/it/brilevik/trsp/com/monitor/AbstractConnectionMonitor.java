package it.brilevik.trsp.com.monitor;

import it.brilevik.trsp.com.Connection;
import it.brilevik.trsp.common.Queue;

/**
 * A connection monitor receives a connection and a queue when
 * a band monitor queue is previewd, otherwise is receives only a connection.
 */
public abstract class AbstractConnectionMonitor implements ConnectionMonitor {

    private Connection connection;

    private Queue queue;

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public Queue getQueue() {
        return queue;
    }

    @Override
    public void setConnection(Connection connection) {
        // The field is assigned before the hook runs, so connectionCreated can already read
        // getConnection().
        this.connection = connection;
        connectionCreated();
    }

    @Override
    public void setQueue(Queue queue) {
        // The queue is stored first so queueCreated can use getQueue().
        this.queue = queue;
        queueCreated();
    }

    /**
     * Called by 'setQueue'.
     */
    protected abstract void queueCreated();

    /**
     * Called by 'setConnection'.
     */
    protected abstract void connectionCreated();
}
