/*
 * Marker interface: a Runnable under its own type, adding no methods.
 */
package it.brilevik.gatemarket.util;

public interface TaskCallback extends Runnable {
}
