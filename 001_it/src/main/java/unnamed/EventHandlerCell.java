package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;

import ui.StrategyGraph;

/**
 * The core of an event handler in the diagram: its icon over its name and the functions it calls.
 * Its user object is the handler (BlockModel); its conditions are the petals (EventCell) joined
 * to it by edges.
 */
public class EventHandlerCell extends BaseCell {

    /** the diagram font's metrics, set by the graph before any cell is sized */
    public static FontMetrics fontMetrics;
    /** the box of a handler with no name and no function call: room for its icon */
    public static final Dimension noNameFuncInstsFuncBoxSize = new Dimension(60, 40);
    private static final int ICON_HEIGHT = 20;
    private static final int PAD = 6;

    public EventHandlerCell(BlockModel block) {
        super(block, computeBoxSize(block.getComponent(), true), null);
    }

    /** the box of the handler's name and, when asked, of its function calls, one a line */
    public static Dimension computeBoxSize(ComponentDef def, boolean withCalls) {
        String[] lines = linesOf(def, withCalls);
        int width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, textWidth(lines[i]));
        }
        int lineHeight = fontMetrics != null ? fontMetrics.getHeight() : 16;
        return new Dimension(Math.max(noNameFuncInstsFuncBoxSize.width, width + 2 * PAD),
                Math.max(noNameFuncInstsFuncBoxSize.height, ICON_HEIGHT + lines.length * lineHeight + PAD));
    }

    static int textWidth(String text) {
        if (text == null) {
            return 0;
        }
        return fontMetrics != null ? fontMetrics.stringWidth(text) : 7 * text.length();
    }

    private static String[] linesOf(ComponentDef def, boolean withCalls) {
        FunctionCall[] calls = withCalls ? def.getFunctionCalls() : null;
        String[] lines = new String[1 + (calls == null ? 0 : calls.length)];
        lines[0] = def.getName() == null ? "" : def.getName();
        for (int i = 1; i < lines.length; i++) {
            lines[i] = calls[i - 1] == null ? "" : calls[i - 1].buildSignature();
        }
        return lines;
    }

    /** the name, and the function calls under it, as the cell's label shows them */
    static String labelOf(ComponentDef def, boolean withCalls) {
        String[] lines = linesOf(def, withCalls);
        if (lines.length == 1) {
            return lines[0];
        }
        StringBuilder label = new StringBuilder("<html><center>");
        for (int i = 0; i < lines.length; i++) {
            label.append(i == 0 ? "" : "<br>").append(lines[i]);
        }
        return label.append("</center></html>").toString();
    }

    /** sized again to the handler's name and calls */
    @Override
    public void refresh(StrategyGraph graph) {
        setSize(computeBoxSize(((BlockModel) getUserObject()).getComponent(), true));
        super.refresh(graph);
    }

    @Override
    public String toString() {
        return labelOf(((BlockModel) getUserObject()).getComponent(), true);
    }
}
