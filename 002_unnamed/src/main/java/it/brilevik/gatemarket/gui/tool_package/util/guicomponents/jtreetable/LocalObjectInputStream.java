/*
 * An object stream that reads no bytes: the no-argument superclass constructor enables override,
 * so readObject hands back the stored object.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.io.IOException;
import java.io.ObjectInputStream;

public class LocalObjectInputStream extends ObjectInputStream 
{
  private Object data;

  public LocalObjectInputStream(Object data) throws IOException 
  {
    this.data = data;
  }

  protected Object readObjectOverride() 
  {
    return data;
  }
}
