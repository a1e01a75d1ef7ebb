/*
 * Second empty mouse motion adapter; drag and move are ignored.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.MouseMotionAdapter;

final class NoOpMouseMotionAdapterAlt extends MouseMotionAdapter{
}//NoOpMouseMotionAdapterAlt
