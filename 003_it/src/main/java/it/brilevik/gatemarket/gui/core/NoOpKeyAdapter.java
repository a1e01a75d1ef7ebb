/*
 * Empty key adapter: every inherited key callback does nothing.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.KeyAdapter;

final class NoOpKeyAdapter extends KeyAdapter {
}//NoOpKeyAdapter
