/*
 * Callbacks for a logger being registered and for one being configured by index.
 */
package it.brilevik.gatemarket.logger;

public interface LogListener
{
    void onLoggerRegistered();
    void onLoggerConfigured(int index);
}
