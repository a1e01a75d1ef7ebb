/*
 * A mouse listener whose handlers are all MouseAdapter's empty defaults.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.MouseAdapter;

final class EmptyMouseAdapter extends MouseAdapter {}
