/*
 * Callback given a text split around a key event's text.
 */
package it.brilevik.gatemarket.gui.util;

public interface TextEventListener{
    public void handle(String leadingText, String keyEventText, String postKeyText, String trailingText);
}
