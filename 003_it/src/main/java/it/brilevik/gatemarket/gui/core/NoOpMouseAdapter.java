/*
 * Empty mouse adapter: every inherited mouse callback does nothing.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.MouseAdapter;

final class NoOpMouseAdapter extends MouseAdapter {
}//NoOpMouseAdapter
