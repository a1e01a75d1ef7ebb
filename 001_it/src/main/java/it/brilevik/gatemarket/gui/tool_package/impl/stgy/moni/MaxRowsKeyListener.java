package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.LineNumberField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Simple key listener for the maxRows field: when a key is released,
 * the buffer max rows is updated immediately in the owner.
 *
 */
class MaxRowsKeyListener extends KeyAdapter {
  final LineNumberField rowsField;
  final MonitorPanel owner;
  
  MaxRowsKeyListener(MonitorPanel owner, LineNumberField maxRowsField) {
    super();
    this.owner = owner;
    this.rowsField = maxRowsField;
    }

  @Override
	public void keyReleased(KeyEvent arg0) {
    try {
      // Runs on every key release, so each keystroke updates maxRows at once.
      owner.maxRows = rowsField.getIntValue();
      }
    catch (Exception e) {
      // Any parse failure resets both the field and maxRows to 0.
      owner.maxRows = 0;
      rowsField.setText("0");
      }
    }
  }
