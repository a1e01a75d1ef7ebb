/*
 * Pairs a name with a Swing component. Both are set once in the constructor and only read
 * afterwards, as the entries MultipleFrame keeps in panelList.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui;

import javax.swing.JComponent;

class DictionaryListener
{
  private String name;
  private JComponent component;
  
  public DictionaryListener(String n, JComponent d)
  {
    name=n;
    component=d;
  }
  
  public String getName()
  {
    return name;
  }
  
  public JComponent getComponent()
  {
    return component;
  }
}
