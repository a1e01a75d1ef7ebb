package unnamed;

import edit.StgyEditor;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.ParentMap;

import ui.StrategyGraph;

/**
 * A petal of an event handler in the diagram: one of its conditions. Its user object is the
 * handler (BlockModel); the elements that the condition names as arguments are cells inside it,
 * one row each under the condition's name, and a name that names no element is shown as an
 * invalid reference.
 */
public class EventCell extends BaseCell {

    /** the box of one argument inside a petal */
    public static final Dimension defInnerSize = new Dimension(100, 18);
    /** room for the icon and the condition's name above the arguments */
    private static final int HEADER_HEIGHT = 48;
    private static final int PAD = 4;

    private Condition eventDef;

    public EventCell(BlockModel block, Condition condition) {
        super(block, computePetalSize(condition), null);
        this.eventDef = condition;
        List arguments = createArgumentCells();
        for (int i = 0; i < arguments.size(); i++) {
            add((BaseCell) arguments.get(i));
        }
        layoutArguments();
    }

    public Condition getEventDef() {
        return eventDef;
    }

    public void setEventDef(Condition eventDef) {
        this.eventDef = eventDef;
    }

    /** the size of a petal: the condition's name over one row for each argument */
    public static Dimension computePetalSize(Condition condition) {
        int args = condition == null ? 0 : condition.getArgs().length;
        int width = Math.max(defInnerSize.width, EventHandlerCell.textWidth(labelOf(condition))) + 2 * PAD;
        return new Dimension(width, HEADER_HEIGHT + args * defInnerSize.height + PAD);
    }

    private static String labelOf(Condition condition) {
        return condition == null || condition.getDefinition() == null ? "" : condition.getDefinition().getLabel();
    }

    /** the cells of the arguments, in the condition's order; the invalid references only if asked */
    public List getArgumentCells(boolean includeInvalid) {
        List cells = new ArrayList();
        for (int i = 0; i < getChildCount(); i++) {
            Object child = getChildAt(i);
            if (child instanceof BaseCell && (includeInvalid || !(child instanceof InvalidReferenceCell))) {
                cells.add(child);
            }
        }
        return cells;
    }

    /** the arguments move with the petal */
    @Override
    public void setLocation(double x, double y) {
        Rectangle2D r = getBounds();
        double dx = x - r.getX();
        double dy = y - r.getY();
        super.setLocation(x, y);
        List arguments = getArgumentCells(true);
        for (int i = 0; i < arguments.size(); i++) {
            BaseCell argument = (BaseCell) arguments.get(i);
            Point2D.Double p = argument.getPosition();
            argument.setLocation(p.getX() + dx, p.getY() + dy);
        }
    }

    /**
     * Shows the condition as it now is: the argument cells are made again when the arguments
     * changed, and the petal is sized to them.
     */
    @Override
    public void refresh(StrategyGraph graph) {
        List old = getArgumentCells(true);
        List fresh = createArgumentCells();
        if (!sameArguments(old, fresh)) {
            if (!old.isEmpty()) {
                graph.getGraphLayoutCache().remove(old.toArray());
            }
            if (!fresh.isEmpty()) {
                Object[] cells = fresh.toArray();
                Map attributes = new Hashtable();
                for (int i = 0; i < cells.length; i++) {
                    attributes.put(cells[i], ((BaseCell) cells[i]).getAttributes());
                }
                // A petal inside a collapsed handler has no view: its arguments are only parented,
                // as the graph does with the cells it adds to a collapsed handler.
                if (graph.getGraphLayoutCache().getMapping(this, false) != null) {
                    graph.getGraphLayoutCache().insert(cells, attributes, null, new ParentMap(cells, this));
                } else {
                    graph.getGraphLayoutCache().edit(attributes, null, new ParentMap(cells, this), null);
                }
            }
        }
        setSize(computePetalSize(eventDef));
        layoutArguments();
        refreshCells(new Object[] { this }, graph);
    }

    private static boolean sameArguments(List old, List fresh) {
        if (old.size() != fresh.size()) {
            return false;
        }
        for (int i = 0; i < old.size(); i++) {
            BaseCell a = (BaseCell) old.get(i);
            BaseCell b = (BaseCell) fresh.get(i);
            if (a.getClass() != b.getClass() || !a.toString().equals(b.toString())
                    || !Objects.equals(a.getUserObject(), b.getUserObject())) {
                return false;
            }
        }
        return true;
    }

    /** one row each under the name */
    private void layoutArguments() {
        Rectangle2D r = getBounds();
        List arguments = getArgumentCells(true);
        for (int i = 0; i < arguments.size(); i++) {
            GraphConstants.setBounds(((BaseCell) arguments.get(i)).getAttributes(), new Rectangle2D.Double(
                    r.getX() + PAD, r.getY() + HEADER_HEIGHT + i * defInnerSize.height,
                    r.getWidth() - 2 * PAD, defInnerSize.height - 2));
        }
    }

    /**
     * A cell for each argument name: the element of that name among those the condition's kind
     * takes (1 input variables, 2 state variables, 3 relations, 4 any of them or a relation's
     * field, written relation.field).
     */
    private List createArgumentCells() {
        List cells = new ArrayList();
        if (eventDef == null) {
            return cells;
        }
        StgyEditor editor = ((BlockModel) getUserObject()).getOwner();
        int kind = eventDef.getDefinition() == null ? 0 : eventDef.getDefinition().getArgType();
        String[] args = eventDef.getArgs();
        for (int i = 0; i < args.length; i++) {
            cells.add(createArgumentCell(editor, kind, args[i]));
        }
        return cells;
    }

    private static BaseCell createArgumentCell(StgyEditor editor, int kind, String name) {
        PaletteItem item;
        if ((kind == 1 || kind == 4) && (item = editor.findElementByName(InputVariable.class, name)) != null) {
            return new ParameterCell((InputVariable) item);
        }
        if ((kind == 2 || kind == 4) && (item = editor.findElementByName(RelationModel.class, name)) != null) {
            return new ConstantCell((RelationModel) item);
        }
        if ((kind == 3 || kind == 4) && (item = editor.findElementByName(ParticipantModel.class, name)) != null) {
            return new RelationCell((ParticipantModel) item);
        }
        int dot = name == null ? -1 : name.indexOf('.');
        if (kind == 4 && dot > 0
                && (item = editor.findElementByName(ParticipantModel.class, name.substring(0, dot))) != null) {
            return new FieldTreeNode((ParticipantModel) item, name.substring(dot + 1));
        }
        return new InvalidReferenceCell(name);
    }

    /** the condition's name */
    @Override
    public String toString() {
        return labelOf(eventDef);
    }
}
