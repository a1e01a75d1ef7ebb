/*
 * A JPanel that lays out its children in a two-column grid with 5-pixel gaps, adding rows as
 * children arrive.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class CancelButtonListener extends JPanel {
  public CancelButtonListener() {
    super();
		init();
  }

  public void init()
  {
		setLayout(new GridLayout(0,2,5,5));
  }
}
