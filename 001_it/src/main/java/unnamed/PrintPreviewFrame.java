package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.IconLoader;

/**
 * Represents a print preview frame. This class can be instanciated in
 * any class that supports printing.
 */
@SuppressWarnings("serial")
public class PrintPreviewFrame extends JFrame implements RowChangeListener {

  private static ImageIcon iconNextPage = IconLoader.loadIcon("res/24x24/shadow/view_next.png");
  private static ImageIcon iconPreviousPage = IconLoader.loadIcon("res/24x24/shadow/view_previous.png");
  private static ImageIcon iconSetup = IconLoader.loadIcon("res/24x24/shadow/document_gear.png");
  private static ImageIcon iconZoomOut = IconLoader.loadIcon("res/24x24/shadow/zoom_out.png");
  private static ImageIcon iconZoomIn = IconLoader.loadIcon("res/24x24/shadow/zoom_in.png");
  private static ImageIcon iconPrinter = IconLoader.loadIcon("res/24x24/shadow/printer.png");
  private static ImageIcon iconPreview = IconLoader.loadIcon("res/24x24/shadow/printpreview.png");
  JToolBar toolBar = new JToolBar();
  PrintPreviewPanel2 previewPanel;
  JScrollPane scrollPane;
  public JComboBox cmbZoom;
  int zoom = 1;
  HoverActionButton btNextPage;
  HoverActionButton btPreviousPage;
  HoverActionButton btZoomIn;
  HoverActionButton btZoomOut;
  private HoverActionButton btPrint;
  private JPanel statePane;
  private JLabel lbState;
  private Dimension screenSize;
  private HoverActionButton btSetup;
  PrinterJob job;
  PrintRequestAttributeSet attr;
  PrintPreviewListener previewListener;
  PrintableSource
      printable;
  /**
   * Integer.MAX_VALUE means the page count is not yet known, so next page stays available.
   */
  private int pageCount = Integer.MAX_VALUE;
  /**
   * The page currently shown, as last reported to onRowsRemoved.
   */
  private int currentRow = 0;

  /**
   * Creates a new print preview frame.
   * @param printable PrintableSource
   * @param job PrinterJob
   * @param attr PrintRequestAttributeSet
   */
  public PrintPreviewFrame(PrintableSource printable, PrinterJob job,
                           PrintRequestAttributeSet attr) {
    this.printable = printable;
    this.job = job;
    this.attr = attr;

    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    // Must run before the content pane is filled, since it creates scrollPane.
    createPreview( (PrintableDocument) printable.getDocument(), job, attr);
    initToolBar();
    createStatePane();
    getContentPane().add(toolBar, BorderLayout.NORTH);
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    getContentPane().add(statePane, BorderLayout.SOUTH);

    // Read before setInCenterOfScreen, which uses it; a 1920x1080 screen gives a 1720x980 frame.
    screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(new Dimension(screenSize.width - 200,
                          screenSize.height - 100));
    setInCenterOfScreen();
    setIconImage(iconPreview.getImage());
    setTitle("Print Preview");
    // The frame shows itself on construction; callers need not call setVisible.
    setVisible(true);
  }

  /**
   * Creates the state pane.
   */
  private void createStatePane() {
    statePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
    lbState = new JLabel();
    statePane.add(lbState);
    // Empty hook; final, so subclasses cannot override it.
    onStatePaneCreated();
  }

  /**
   * Called when createStatePane() is called.
   */
  final void onStatePaneCreated() {
  }

  /**
   * Creates the preview.
   * @param document PrintableDocument
   * @param job PrinterJob
   * @param attr PrintRequestAttributeSet
   */
  private void createPreview(PrintableDocument document, PrinterJob job,
                             PrintRequestAttributeSet attr) {
    previewPanel = new PrintPreviewPanel2(document, job, attr, this);
    scrollPane = new JScrollPane(previewPanel);
  }

  /**
   * Initializes the toolbar.
   */
  private void initToolBar() {
    btNextPage = new HoverActionButton(iconNextPage);
    btNextPage.setToolTipText("Next Page");
    btPreviousPage = new HoverActionButton(iconPreviousPage);
    btPreviousPage.setToolTipText("Previous Page");
    btNextPage.addActionListener(new NextPageAction(this));
    btPreviousPage.addActionListener(new PreviousPageAction(this));
    toolBar.add(btPreviousPage);
    toolBar.add(btNextPage);
    toolBar.addSeparator();

    zoom = 1;

    btZoomIn = new HoverActionButton(iconZoomIn);
    btZoomIn.setToolTipText("Zoom In");
    btZoomOut = new HoverActionButton(iconZoomOut);
    btZoomOut.setToolTipText("Zoom out");
    btZoomIn.addActionListener(new ZoomInAction(this));
    btZoomOut.addActionListener(new ZoomOutAction(this));
    toolBar.add(btZoomOut);
    toolBar.add(btZoomIn);
    toolBar.addSeparator();

    btSetup = new HoverActionButton(iconSetup);
    btSetup.setToolTipText("Page Setup...");
    btSetup.addActionListener(new PageSetupAction(this));
    toolBar.add(btSetup);
    toolBar.addSeparator();

    btPrint = new HoverActionButton(iconPrinter);
    btPrint.setToolTipText("Print...");
    // The print button is not put on the toolbar here; setPreviewListener adds it.
    btPrint.addActionListener(new PrintAction(this));
    updateButtonStates();
  }

  /**
   * Sets the frame in the center of the screen.
   */
  public void setInCenterOfScreen() {
    // Halving the free space centres the frame: 1920 and 1720 give x = 100.
    setLocation( ( (screenSize.width - getSize().width) >> 1),
                ( (screenSize.height - getSize().height) >> 1));
  }

  /**
   * Updates enable states of the buttons.
   */
  private void updateButtonStates() {
    // Initial state for the first page: previous and zoom out start disabled.
    btNextPage.setEnabled(true);
    btPreviousPage.setEnabled(false);
    btZoomIn.setEnabled(true);
    btZoomOut.setEnabled(false);
  }

  /**
   * Sets the preview listener.
   * @param previewListener PrintPreviewListener
   */
  public void setPreviewListener(PrintPreviewListener previewListener) {
    // A null listener is ignored, leaving the print button off the toolbar.
    if (previewListener == null) {
      return;
    }
    this.previewListener = previewListener;
    // Each call with a non-null listener adds the button again.
    toolBar.add(btPrint);
  }

  /**
   * Stores the page count and updates the next page button.
   */
  @Override
  public void onRowsAdded(int currentPageRow) {
    // Integer.MAX_VALUE keeps the count unknown and next page enabled; any other value enables
    // next only when pages follow the current one.
    pageCount = currentPageRow;
    if (pageCount == Integer.MAX_VALUE) {
      btNextPage.setEnabled(true);
    }
    else {
      btNextPage.setEnabled(currentRow < pageCount - 1);
    }
  }

  /**
   * Updates the navigation buttons for the given page.
   */
  @Override
  public void onRowsRemoved(int row) {
    // The branches are exclusive: on the last page next is disabled and previous is enabled
    // unless the row is also 0.
    currentRow = row;
    if (row >= pageCount - 1) {
      btNextPage.setEnabled(false);
      btPreviousPage.setEnabled(row > 0);
    }
    else if (row <= 0) {
      btPreviousPage.setEnabled(false);
      btNextPage.setEnabled(true);
    }
    else {
      btNextPage.setEnabled(true);
      btPreviousPage.setEnabled(true);
    }
  }
}
