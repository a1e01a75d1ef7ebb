package unnamed;

/** A print preview's zoom (asked at the given time) applied: the pages laid out again at the new scale. */
class ScaleUpdateTask implements Runnable {

    private final PrintPreviewPanel panel;
    private final double oldScale;
    private final double newScale;

    ScaleUpdateTask(PrintPreviewPanel panel, long millis, double oldScale, double newScale) {
        this.panel = panel;
        this.oldScale = oldScale;
        this.newScale = newScale;
    }

    public void run() {
        panel.sx = newScale;
        PrintPreviewPanel.layoutPages(panel.pages, panel.col, panel.offset, panel.sx, panel.xGap, panel.yGap);
        panel.revalidate();
        panel.repaint();
        panel.firePropertyChange("scale", oldScale, newScale);
    }
}
