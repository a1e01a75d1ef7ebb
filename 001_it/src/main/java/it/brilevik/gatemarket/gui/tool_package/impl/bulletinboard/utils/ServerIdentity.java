/*
 * A mutable holder pairing a pid string with a server string.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

public class ServerIdentity {
    public String pid;
    public String server;

    public ServerIdentity(String pid, String server) {
        this.pid = pid;
        this.server = server;
    }
}
