package ui;

/** An event handler's properties show it anew: its name, events and function calls as they stand. */
class ToolFrameListener implements Runnable {
    final CheckerPropsPanel panel;

    ToolFrameListener(CheckerPropsPanel panel) {
        this.panel = panel;
    }

    public void run() {
        if (panel.getCurrentObject() != null) {
            panel.setCurrentObject(panel.getCurrentObject());
        }
    }
}
