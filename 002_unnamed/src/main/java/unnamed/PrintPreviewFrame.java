/*
 * Builds and shows the print preview window: a toolbar of page, zoom, setup and optional print
 * buttons above a scrollable PreviewPanel, with a status line below. Each button gets a small
 * ActionListener holding this frame and reaching into its package fields. As the panel's
 * ColumnIndexListener, the frame receives the page count and current page and sets the next and
 * previous buttons from them. The window is sized 200 by 100 pixels smaller than the screen,
 * centred and made visible in the constructor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class PrintPreviewFrame extends javax.swing.JFrame implements ColumnIndexListener
{
    
	private static ImageIcon iconNextPage=UiResources.loadIcon("res/24x24/shadow/view_next.png");
	private static ImageIcon iconPreviousPage=UiResources.loadIcon("res/24x24/shadow/view_previous.png");
	private static ImageIcon iconSetup=UiResources.loadIcon("res/24x24/shadow/document_gear.png");

	private static ImageIcon iconZoomOut=UiResources.loadIcon("res/24x24/shadow/zoom_out.png");
	private static ImageIcon iconZoomIn=UiResources.loadIcon("res/24x24/shadow/zoom_in.png");
	private static ImageIcon iconPrinter=UiResources.loadIcon("res/24x24/shadow/printer.png");
	private static ImageIcon iconPreview=UiResources.loadIcon("res/24x24/shadow/printpreview.png");
    
	
	JToolBar toolBar=new JToolBar();
	PreviewPanel previewPanel;
	JScrollPane scrollPane;
    public javax.swing.JComboBox cmbZoom;
    

	/**
	 * Zoom level from 1 to 3; each zoom action doubles or halves the panel size and disables its
	 * own button at the ends.
	 */
	int zoom=1;

    
	ToolBarButton btNextPage;
	ToolBarButton btPreviousPage;
	ToolBarButton btZoomIn;
	ToolBarButton btZoomOut;
	private ToolBarButton btPrint;
	
	private JPanel statePane;
	
	private JLabel lbState;
	
	private Dimension screenSize;
	private ToolBarButton btSetup;
    
	PrinterJob job;
	PrintRequestAttributeSet attr;
	PrintRequestHandler previewListener;
	SynchronizedPrintable printable;
	/**
	 * Last count reported by the panel; Integer.MAX_VALUE until the document runs past its last
	 * page.
	 */
	private int pageCount=Integer.MAX_VALUE;
	public PrintPreviewFrame(SynchronizedPrintable printable,PrinterJob job, PrintRequestAttributeSet attr)
	{
		this.printable=printable;
        
        
		this.job = job;
		this.attr = attr;
        
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The wrapped printable must be a PrintableDocument, otherwise this cast throws
		// ClassCastException.
		createPreviewPanel((PrintableDocument)printable.getPrintable(), job, attr);
        
		// scrollPane is created in the call above and must exist before it is added to the content
		// pane below.
		createButtons();
        
		initStatePane();
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(statePane, BorderLayout.SOUTH);
        
		// screenSize has to be set before centerOnScreen, which reads it.
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(new Dimension(screenSize.width - 200, screenSize.height - 100));
		centerOnScreen();
	    setIconImage(iconPreview.getImage());

		setTitle("Print Preview");
		setVisible(true);
	}
	
	private void initStatePane() {
		statePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lbState = new JLabel();
		statePane.add(lbState);
		refreshState();
	}

	final void refreshState() {
	}

	private void createPreviewPanel(PrintableDocument doc, PrinterJob job, PrintRequestAttributeSet attr) {
		previewPanel = new PreviewPanel(doc, job, attr,this);
		scrollPane = new JScrollPane(previewPanel);
	}
	private void createButtons() {

		btNextPage = new ToolBarButton(iconNextPage);
		btNextPage.setToolTipText("Next Page");
		btPreviousPage = new ToolBarButton(iconPreviousPage);
		btPreviousPage.setToolTipText("Previous Page");
		btNextPage.addActionListener(new NextPageAction(this));
		btPreviousPage.addActionListener(new PreviousPageAction(this));
		toolBar.add(btPreviousPage);
		toolBar.add(btNextPage);
		
		toolBar.addSeparator();

		zoom = 1;
		btZoomIn = new ToolBarButton(iconZoomIn);
		btZoomIn.setToolTipText("Zoom In");
		btZoomOut = new ToolBarButton(iconZoomOut);
		btZoomOut.setToolTipText("Zoom out");
		btZoomIn.addActionListener(new ZoomInAction(this));
		btZoomOut.addActionListener(new ZoomOutAction(this));
		toolBar.add(btZoomOut);
		toolBar.add(btZoomIn);

		
		toolBar.addSeparator();

		btSetup = new ToolBarButton(iconSetup);
		btSetup.setToolTipText("Page Setup...");
		btSetup.addActionListener(new PageSetupAction(this));
		toolBar.add(btSetup);

		toolBar.addSeparator();

		btPrint = new ToolBarButton(iconPrinter);
		btPrint.setToolTipText("Print...");
		// The print button is configured but not added; setPreviewListener adds it once a handler
		// exists.
		btPrint.addActionListener(new PrintAction(this));

		updateButtonStates();
        
	}

	public void centerOnScreen()
	{
		this.setLocation( (screenSize.width - this.getSize().width)/2, (screenSize.height - this.getSize().height)/2);
	}
    
	private void updateButtonStates() {
		// Matches the opening state: page zero of an unknown count at zoom 1.
		btNextPage.setEnabled(true);
		btPreviousPage.setEnabled(false);
		btZoomIn.setEnabled(true);
		btZoomOut.setEnabled(false);
	}
	public void setPreviewListener(PrintRequestHandler listener) {
		if (listener == null)
			return;
		// A null handler returns early, so the print button stays off the toolbar.
		previewListener = listener;
		toolBar.add(btPrint);
	}

	@Override
	public void onLeftIndexChanged(int index)
	{
		pageCount=index;
		// MAX_VALUE means the end is not yet found, so next stays usable; a real count means the
		// panel has just painted the page past the end, so next is disabled.
		if(index==Integer.MAX_VALUE)
			btNextPage.setEnabled(true);
		else
			btNextPage.setEnabled(false);
	}
	
	@Override
	public void onRightIndexChanged(int index)
	{
		// Being on or past the last known page disables next; with the count unknown this holds
		// only at Integer.MAX_VALUE - 1. Each branch sets both buttons.
		if (index >= pageCount-1)
		{
			// Example: with pageCount 5, index 4 lands here, disabling next and enabling previous;
			// index 0 enables only next, index 2 both.
			btNextPage.setEnabled(false);
			btPreviousPage.setEnabled(index > 0);
		}
		else
			if (index <= 0)
			{
				btPreviousPage.setEnabled(false);
				btNextPage.setEnabled(true);
			}
			else
			{
				btNextPage.setEnabled(true);
				btPreviousPage.setEnabled(true);
			}
	}
}
