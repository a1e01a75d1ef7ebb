/*
 * Pairs a component with the page format to print it in; both are set once in the constructor and
 * only read afterwards.
 */
package unnamed;

import java.awt.print.PageFormat;

import javax.swing.JComponent;

class PrintPageInfo {
    private JComponent component;
    private PageFormat pageFormat;

    public PrintPageInfo(JComponent component, PageFormat pageFormat) {
    this.component=component;
    this.pageFormat=pageFormat;
  }

  public JComponent getComponent() {
    return component;
  }

  public PageFormat getPageFormat() {
    return pageFormat;
  }
}
