package it.brilevik.gatemarket.gui.tool_package.impl.quotingconsole;

import unnamed.MessageFrame;

/** The quoting console's window: the quotes of the users it supervises. */
public class QuotingConsoleFrame extends MessageFrame {
}
