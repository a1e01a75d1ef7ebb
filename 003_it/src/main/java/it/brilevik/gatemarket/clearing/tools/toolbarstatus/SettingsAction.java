/*
 * Listens for action events and, on each one, builds a settings dialog from the tool's dock and
 * frame, sizes it and shows it centred on the dock.
 */
package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.MarketSelectionDialog;

/**
 * Classe deputata alla modifica dei settaggi dei server da monitorare.
 */
class SettingsAction implements ActionListener  {
  final ToolbarStatusTool tool;

  SettingsAction(ToolbarStatusTool tool) {
    this.tool = tool;
  }

  public void actionPerformed(ActionEvent evt) {
    MarketSelectionDialog sd = 
            new MarketSelectionDialog(tool.dock,"Settings",true,
                    tool.frame);
    sd.pack();
    // Packing first gives the dialog its final size, so the centring on the dock uses that size
    // rather than an unsized window.
    sd.setLocationRelativeTo(tool.dock);
    sd.setVisible(true);
  }
}
