/*
 * Callback contract for receiving login data models and a completion signal.
 */
package it.brilevik.gatemarket.gui.login;

import unnamed.DeskWindow;

public interface LoginCallback {
    void onMessage(DeskWindow dataModel);

    void onFinish();
}
