package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview;

import javax.swing.JLabel;

/** A label of the panel's references: the minimum order size, the size tick, the reference rate and the rate tick. */
class SecurityKey extends JLabel {
}
