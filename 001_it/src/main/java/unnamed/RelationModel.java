package unnamed;

import edit.StgyEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;

/** In the strategy editor, a state variable of the strategy (a column of the instance's data). */
public class RelationModel extends PaletteItem {

    private final ItemColumn column;

    public RelationModel(ItemColumn column, StgyEditor owner) {
        super(owner);
        this.column = column;
    }

    public ItemColumn getColumn() {
        return column;
    }

    @Override
    public String getName() {
        return column.getName();
    }

    @Override
    public void setName(String name) {
        column.setName(name);
    }

    @Override
    public String getKind() {
        return "State Variable";
    }
}
