package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

/** An order of the orders book to be removed: its PID and the server that holds it. */
public class OrderReference {

    public final String pid;
    public final String server;

    public OrderReference(String pid, String server) {
        this.pid = pid;
        this.server = server;
    }
}
