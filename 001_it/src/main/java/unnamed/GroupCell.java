package unnamed;

import ui.StrategyGraph;

/**
 * A collapsed event handler in the diagram: one box, with the handler's name, in place of the
 * handler and its petals, which are its children while it stands.
 */
public class GroupCell extends BaseCell {

    public GroupCell(BlockModel block) {
        super(block, EventHandlerCell.computeBoxSize(block.getComponent(), false), null);
    }

    /** sized again to the handler's name */
    @Override
    public void refresh(StrategyGraph graph) {
        setSize(EventHandlerCell.computeBoxSize(((BlockModel) getUserObject()).getComponent(), false));
        super.refresh(graph);
    }

    @Override
    public String toString() {
        return EventHandlerCell.labelOf(((BlockModel) getUserObject()).getComponent(), false);
    }
}
