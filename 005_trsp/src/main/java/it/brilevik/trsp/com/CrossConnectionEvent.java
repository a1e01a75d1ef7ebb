/*
 * Marker type for events passed to a connection's single cross-connection listener. It declares no
 * methods.
 */
package it.brilevik.trsp.com;

public interface CrossConnectionEvent {
}
