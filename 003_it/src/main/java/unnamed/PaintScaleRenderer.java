package unnamed;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.event.RendererChangeEvent;
import org.jfree.chart.plot.CrosshairState;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.PaintScale;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.util.ParamChecks;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.util.ShapeUtilities;

/**
 * Line and shape renderer that fills each item shape with a colour picked from a paint scale by
 * the item's y value.
 */
public class PaintScaleRenderer extends XYLineAndShapeRenderer {

    /** The paint scale. */
    private PaintScale paintScale;

    /**
     * Constructs a new renderer.
     */
    public PaintScaleRenderer() {
        super();
    }

    /**
     * Constructs a new renderer.
     *
     * @param lines
     *            draw lines?
     * @param shapes
     *            draw shapes?
     */
    public PaintScaleRenderer(boolean lines, boolean shapes) {
        super(lines, shapes);
    }

    /**
     * Returns the paint scale.
     *
     * @return The paint scale.
     */
    public PaintScale getPaintScale() {
        return this.paintScale;
    }

    /**
     * Sets the paint scale.
     * <p>
     * Notification of the change is sent to registered listeners.
     *
     * @param scale
     *            the scale (<code>null</code> not permitted).
     */
    public void setPaintScale(PaintScale scale) {
        // Null is rejected because getScalePaint calls the scale with no check. Until a scale is
        // set, filling a shape throws.
        ParamChecks.nullNotPermitted(scale, "scale");
        this.paintScale = scale;
        notifyListeners(new RendererChangeEvent(this));
    }

    /**
     * Draws the item shape, filled with the paint taken from the paint scale,
     * its outline and its label.
     *
     * @param g2
     *            the graphics device.
     * @param plot
     *            the plot.
     * @param dataset
     *            the dataset.
     * @param pass
     *            the pass.
     * @param series
     *            the series index.
     * @param item
     *            the item index.
     * @param domainAxis
     *            the domain axis.
     * @param dataArea
     *            the area inside the axes.
     * @param rangeAxis
     *            the range axis.
     * @param crosshairState
     *            the crosshair state.
     * @param entities
     *            the entity collection (<code>null</code> permitted).
     */
    @Override
    protected void drawSecondaryPass(Graphics2D g2, XYPlot plot, XYDataset dataset, int pass, int series, int item,
            ValueAxis domainAxis, Rectangle2D dataArea, ValueAxis rangeAxis, CrosshairState crosshairState,
            EntityCollection entities) {

        // get the data point...
        double x1 = dataset.getXValue(series, item);
        double y1 = dataset.getYValue(series, item);
        // Points with a NaN coordinate are skipped completely: no shape, label, crosshair or
        // entity.
        if (Double.isNaN(y1) || Double.isNaN(x1)) {
            return;
        }

        PlotOrientation orientation = plot.getOrientation();
        RectangleEdge xAxisLocation = plot.getDomainAxisEdge();
        RectangleEdge yAxisLocation = plot.getRangeAxisEdge();
        double transX1 = domainAxis.valueToJava2D(x1, dataArea, xAxisLocation);
        double transY1 = rangeAxis.valueToJava2D(y1, dataArea, yAxisLocation);

        Shape shape = null;
        if (getItemShapeVisible(series, item)) {

            shape = getItemShape(series, item);
            // In a horizontal plot the screen axes are swapped, so the shape is moved to (y, x).
            if (orientation == PlotOrientation.HORIZONTAL) {
                shape = ShapeUtilities.createTranslatedShape(shape, transY1, transX1);
            } else if (orientation == PlotOrientation.VERTICAL) {
                shape = ShapeUtilities.createTranslatedShape(shape, transX1, transY1);
            }

            // Shapes entirely outside the data area are not painted.
            if (shape.intersects(dataArea)) {
                if (getItemShapeFilled(series, item)) {
                    // Both branches use the scale paint, so the fill colour always comes from the
                    // y value whatever getUseFillPaint returns.
                    if (getUseFillPaint()) {
                        g2.setPaint(getScalePaint(dataset, series, item));
                    } else {
                        g2.setPaint(getScalePaint(dataset, series, item));
                    }
                    g2.fill(shape);
                }
                if (getDrawOutlines()) {
                    if (getUseOutlinePaint()) {
                        g2.setPaint(getItemOutlinePaint(series, item));
                    } else {
                        g2.setPaint(getItemPaint(series, item));
                    }
                    g2.setStroke(getItemOutlineStroke(series, item));
                    g2.draw(shape);
                }

            }
        }

        // now process the labels
        double xx1 = transX1;
        double yy1 = transY1;
        // Label and entity positions are in screen coordinates, so x and y are swapped in a
        // horizontal plot as well.
        if (orientation == PlotOrientation.HORIZONTAL) {
            xx1 = transY1;
            yy1 = transX1;
        }
        if (isItemLabelVisible(series, item)) {
            drawItemLabel(g2, orientation, dataset, series, item, xx1, yy1, (y1 < 0.0));
        }

        // submit the current data point as a crosshair candidate
        updateCrosshairValues(crosshairState, x1, y1, plot.getDomainAxisIndex(domainAxis),
                plot.getRangeAxisIndex(rangeAxis), transX1, transY1, orientation);

        // When the shape is hidden the entity is added with a null shape.
        if (entities != null && isPointInRect(dataArea, xx1, yy1)) {
            addEntity(entities, shape, dataset, series, item, xx1, yy1);
        }
    }

    /**
     * Returns the paint for an item, taken from the paint scale for its y value.
     *
     * @param dataset
     *            the dataset.
     * @param series
     *            the series index (zero-based).
     * @param item
     *            the item index (zero-based).
     *
     * @return The item paint.
     */
    public Paint getScalePaint(XYDataset dataset, int series, int item) {
        // NaN y values are filtered out before this in drawSecondaryPass; called directly, a NaN
        // is passed on to the scale.
        double y1 = dataset.getYValue(series, item);
        return this.paintScale.getPaint(y1);
    }
}
