/*
 * Declares the calls a tool connection exposes: start-up, options, message handler, activation,
 * access to its data model, and close.
 */
package it.brilevik.gatemarket.toolapi;

import unnamed.Message;
import unnamed.ToolOptions;

public interface ToolApi {


    public void initialize();

    public void setOptions(ToolOptions options);

    public void setHandler(Message message);

    public ToolApiModel getModel();

    public void close();

    public void setActive(boolean active );

}
