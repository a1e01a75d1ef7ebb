/*
 * Time selector tied to one editor dialog and one cell editor. Its field panel is a FieldDialog
 * built with this selector, the shortcut flag, a null argument and a fresh ToolIdentifier.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.gui.util.TimeSelector.TimeSelector;
import it.brilevik.gatemarket.util.ToolIdentifier;

class DialogTimeSelector
    extends TimeSelector {
  final DialogCellEditor cellEditor;
  final EditorDialog     ed;

  DialogTimeSelector(EditorDialog ed, boolean canNullValue,
                     DialogCellEditor cellEditor){
    super(canNullValue);
    this.ed = ed;
    this.cellEditor = cellEditor;
  }

  @Override
  protected TimeField createPanel(boolean showShortCut){
    return new FieldDialog(this, showShortCut,null,new ToolIdentifier());
  }
}
