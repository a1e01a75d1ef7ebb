package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * Has no members.
 */
class HorizontalAlignListener
{
}

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
