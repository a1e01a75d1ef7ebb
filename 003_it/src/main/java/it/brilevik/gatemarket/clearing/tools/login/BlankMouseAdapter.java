package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.MouseAdapter;

/**
 * Empty mouse handler, used only to take the clicks.
 */
final class BlankMouseAdapter extends MouseAdapter {
}
