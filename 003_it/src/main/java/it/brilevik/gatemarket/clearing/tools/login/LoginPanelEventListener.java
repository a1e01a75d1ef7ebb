/*
 * Callbacks for LoginPanel: the panel reads the environments and the default environment while it
 * is built, and reports login, cancel and environment choices.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.ActionEvent;
import java.util.Collection;

public interface LoginPanelEventListener {
    public void onLoginRequested();

    public void onCancelRequested(ActionEvent event);

    public void onEnvironmentSelected(String environmentName);

    public Collection getEnvironments();

    public String getDefaultEnvironment();
}
