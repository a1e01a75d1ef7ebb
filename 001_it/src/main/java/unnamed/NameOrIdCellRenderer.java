/*
 * Renders counterparty table cells so a Member2 shows its name and a User shows its id. Any other
 * value keeps the text set by BaseCellRenderer2.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;

class NameOrIdCellRenderer extends BaseCellRenderer2 {
  final CounterpartiesPanel owner;

  NameOrIdCellRenderer( CounterpartiesPanel owner ) {
    super();
    this.owner = owner;
  }

  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column) {

    Component component=super.getTableCellRendererComponent(
                                                            table,
                                                            value,
                                                            isSelected,
                                                            hasFocus,
                                                            row ,
                                                            column );
    // The instanceof checks let the model keep the real Member2 and User objects while the cell
    // shows only a readable label; SelectionConfirmListener reads those same objects back.
    if(value instanceof Member2)
      setText(((Member2)value).getName());
    else if(value instanceof User)
      setText(((User)value).getId());

    return component;
  }
}
