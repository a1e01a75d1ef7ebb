package unnamed;

import java.awt.Color;

import it.brilevik.gatemarket.gui.util.GuiResources;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.EdgeView;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.PortView;

/**
 * The strategy editor's resources and view settings: icons by name (res/NAME.gif), texts by key
 * (etc/client/tools/StgyEditorMessages.properties), the diagram's scale as text and the placing
 * of the diagram's blocks side by side.
 */
public class IconLoader {

    private static final String BUNDLE = "etc.client.tools.StgyEditorMessages";
    /** the icon of a name with no image file */
    private static final ImageIcon BLANK = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    private static final Map icons = new HashMap();
    /** space between two blocks placed by arrange */
    private static final double GAP = 40;
    /** the fill and the outline of the editor's plain bordered areas (ui.BorderedPanel) */
    public static final Color fillColor = new Color(255, 255, 225);
    public static final Color borderColor = Color.GRAY;

    private IconLoader() {
    }

    public static synchronized ImageIcon loadIcon(String name) {
        ImageIcon icon = (ImageIcon) icons.get(name);
        if (icon == null) {
            icon = GuiResources.loadIcon("res/" + name + ".gif");
            if (icon == null || icon.getIconWidth() <= 0) {
                icon = BLANK;
            }
            icons.put(name, icon);
        }
        return icon;
    }

    /** the text of the key, or the key itself when the editor's texts have none */
    public static String getText(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    private static boolean isEnabled(String key) {
        return !"false".equalsIgnoreCase(getText(key));
    }

    /** the bird's eye view moves to its corner step by step */
    public static boolean isAnimationEnabled() {
        return isEnabled("ANIMATION_ENABLED");
    }

    /** the diagram's tool bar offers the bird's eye view */
    public static boolean isPanViewEnabled() {
        return isEnabled("PAN_VIEW_ENABLED");
    }

    /** a scale as a percentage, e.g. 1.25 -> "125%" */
    public static String formatScale(Number scale) {
        return Math.round(scale.doubleValue() * 100) + "%";
    }

    /** the new bounds of the vertices among the views and their children, moved by dx, dy */
    private static void move(CellView[] views, double dx, double dy, Map nested) {
        for (int j = 0; j < views.length; j++) {
            if (views[j] instanceof EdgeView || views[j] instanceof PortView) {
                continue;
            }
            if (!views[j].isLeaf()) {
                move(views[j].getChildViews(), dx, dy, nested);
            } else if (views[j].getBounds() != null) {
                Rectangle2D b = views[j].getBounds();
                Map attributes = new HashMap();
                GraphConstants.setBounds(attributes,
                        new Rectangle2D.Double(b.getX() + dx, b.getY() + dy, b.getWidth(), b.getHeight()));
                nested.put(views[j].getCell(), attributes);
            }
        }
    }

    /**
     * Places the blocks of the diagram in rows, left to right, as wide as the graph's visible
     * part: the i-th bounds of locations belong to the i-th array of cell views of cells, which
     * move together.
     */
    public static void arrange(List locations, List cells, JGraph graph) {
        double width = Math.max(graph.getVisibleRect().getWidth(), 400);
        double x = GAP, y = GAP, rowHeight = 0;
        Map nested = new HashMap();
        for (int i = 0; i < locations.size() && i < cells.size(); i++) {
            Rectangle2D bounds = (Rectangle2D) locations.get(i);
            if (bounds == null) {
                continue;
            }
            if (x > GAP && x + bounds.getWidth() > width) {
                x = GAP;
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            double dx = x - bounds.getX(), dy = y - bounds.getY();
            move((CellView[]) cells.get(i), dx, dy, nested);
            x += bounds.getWidth() + GAP;
            rowHeight = Math.max(rowHeight, bounds.getHeight());
        }
        if (!nested.isEmpty()) {
            graph.getGraphLayoutCache().edit(nested, null, null, null);
        }
    }
}
