/*
 * Callbacks from LogData when a logger row is added or its level updated.
 */
package it.brilevik.gatemarket.logger;

public interface LogDataListener {
    void rowAdded();
    void rowUpdate(int row);
}
