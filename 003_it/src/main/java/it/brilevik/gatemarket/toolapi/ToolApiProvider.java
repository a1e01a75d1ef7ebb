package it.brilevik.gatemarket.toolapi;

import it.brilevik.gatemarket.server.impl.ContextManager;

/**
 * Hands out one shared tool API instance for the whole process.
 */
public class ToolApiProvider {

    /* shared toolApi instance */
    private static ContextManager instance;

    /**
     * get the shared toolApi instance, creating it on first use
     *
     * @return ToolApi
     */
    public synchronized static ToolApi getInstance() {

        // Synchronized, so concurrent first calls create only one instance; later calls return the
        // same object.
        if (instance == null) {
            instance = new ContextManager();
        }

        return instance;
    }
}
