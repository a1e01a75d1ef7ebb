package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Copies the whole text of the owner to the clipboard.
class CopyAllListener implements ActionListener {
  final MonitorPanel owner;
  
  CopyAllListener(MonitorPanel owner) {
    super();
    this.owner = owner;
    }

  @Override
	public void actionPerformed(ActionEvent e) {
    // Copies the whole text, whatever is selected.
    this.owner.copyToClipboard(this.owner.textArea.getText());
    }
  }
