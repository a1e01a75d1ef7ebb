/*
 * Second empty mouse adapter; its inherited callbacks also do nothing.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.MouseAdapter;

final class NoOpMouseAdapterAlt extends MouseAdapter {
}//NoOpMouseAdapterAlt
