/*
 * Empty mouse motion adapter: drag and move callbacks do nothing.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.MouseMotionAdapter;

final class NoOpMouseMotionAdapter extends MouseMotionAdapter {
}//NoOpMouseMotionAdapter
