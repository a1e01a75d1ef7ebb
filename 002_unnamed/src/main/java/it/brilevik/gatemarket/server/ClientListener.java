/*
 * Declares no methods, so any class can implement it and be typed as a ClientListener.
 */
package it.brilevik.gatemarket.server;

public interface ClientListener {
}
