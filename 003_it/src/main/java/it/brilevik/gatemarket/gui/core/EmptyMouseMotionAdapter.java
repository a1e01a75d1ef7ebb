/*
 * A mouse motion listener whose drag and move handlers do nothing.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.MouseMotionAdapter;

final class EmptyMouseMotionAdapter extends MouseMotionAdapter {}
