package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Component;

import javax.swing.JLabel;

/**
 * Cell renderer personalizzato per
 * impostare il testo in funzione dello stato
 * particolare della connessione.
 */
class StatusCellRenderer extends ColorCellRendererBase {
  final ToolbarStatusMenu menu;

  StatusCellRenderer(ToolbarStatusMenu menu) {
    this.menu = menu;
  }

  /**
   * Metodo di ritorno del componente da visualizzare.
   */
  @Override
  public Component getTableCellRendererComponent(
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column,
      GTable table) {

    Component c = super.getTableCellRendererComponent(
        value, isSelected, hasFocus, row, column, table);

    // A null value returns this renderer as configured by the base class, without setting an icon.
    if(value==null) {
      return this;
    }

    // Status cells show only the icon for their code; the text is cleared.
    if(value instanceof Short) {
      ( (JLabel)c).setIcon(ToolbarStatusCodes.getIcon(((Short)value).shortValue()));
      ( (JLabel)c).setText(null);
    }

    return c;

  }
}
