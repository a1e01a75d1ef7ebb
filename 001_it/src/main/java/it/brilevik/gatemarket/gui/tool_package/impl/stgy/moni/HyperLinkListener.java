package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

/** Hears a click on a link of a HyperLinkTextPane: the link's text. */
public interface HyperLinkListener {
    void linkClicked(String text);
}
