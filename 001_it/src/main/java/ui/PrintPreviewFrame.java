/*
 * A window that previews a Book page by page. It holds a PagePreviewPanel in a scroll pane, a
 * toolbar with page navigation, zoom, go-to-page, page setup and print buttons, and a status line
 * reading "Page n of m". Each button's listener receives this frame, and the print listener also
 * gets the PrinterJob. The constructor must create the preview panel first, because both the
 * toolbar setup and the status line read printPreview. setBook later swaps in a new panel and
 * refreshes the buttons and page label.
 */
package ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.print.Book;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiResources;
import unnamed.PagePreviewPanel;

public class PrintPreviewFrame extends JFrame {

			//icons for buttons
			private ImageIcon iconNextPage = GuiResources.loadIcon("res/print_nextpage.gif");
			private ImageIcon iconPreviousPage = GuiResources.loadIcon("res/print_previouspage.gif");
			private ImageIcon iconSetup = GuiResources.loadIcon("res/print_setup.gif");
			private ImageIcon iconZoomOut = GuiResources.loadIcon("res/print_zoomout.gif");
			private ImageIcon iconZoomIn = GuiResources.loadIcon("res/print_zoomin.gif");
			private ImageIcon iconPrinter = GuiResources.loadIcon("res/printer.gif");
			private ImageIcon iconPreview = GuiResources.loadIcon("res/printpreview.gif");
			
			private ImageIcon iconGoToPage = GuiResources.loadIcon("res/gotopage.gif");

			JToolBar toolBar = new JToolBar();
			
			/**
			 * Replaced by setBook; updateButtonStates and updatePageLabel always read the current
			 * one.
			 */
			PagePreviewPanel printPreview;
  
			JScrollPane scrollPane;
			
			public JComboBox cmbZoom;
			
			/**
			 * Reset to 1 both when the toolbar is built and when a new book is set.
			 */
			int zoom = 1;
			
			HoverActionButton btNextPage, btPreviousPage, btZoomIn, btZoomOut;
			
			private HoverActionButton btSetup, btPrint;
			
			private JPanel statePane;
			
			private JLabel lbState;
			private Dimension screenSize;

			
			private HoverActionButton btGoToPage;
			
			public PrintPreviewFrame(Book book, PrinterJob job) {
				
			// Must run before initToolBar and createStatePane, which read printPreview.
			initPreview(book);
			initToolBar(job);
			
			createStatePane();
			
			getContentPane().add(toolBar, BorderLayout.NORTH);
		
			getContentPane().add(scrollPane, BorderLayout.CENTER);
			
			getContentPane().add(statePane, BorderLayout.SOUTH);
			
			//get the screen size
			screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			
			//leave a margin around the frame
			setSize(new Dimension(screenSize.width - 200, screenSize.height - 100));
						
			//put the frame in the center of the screen
			setInCenterOfScreen();

			//set title
			setTitle("Print Preview");
			
			//show frame
			setVisible(true);
			
			} //constructor
			
			
			private void createStatePane() {
				
				//create components
				
				statePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
				lbState = new JLabel();
				
				statePane.add(lbState);
			
				updatePageLabel();
			
			} //createStatePane

			
			final void updatePageLabel() {
			
				// Pages are counted from zero internally, so page 0 of a 5-page book shows "Page 1
				// of 5".
				lbState.setText("Page " + (printPreview.getCurrentPage()+1) +
								" of " + printPreview.getBook().getNumberOfPages());
			
			} // updatePageLabel
	
			private void initPreview(Book book) {
			
				printPreview = new PagePreviewPanel(book);
	
				// The scroll pane is kept so setBook can replace its view without rebuilding the
				// frame.
				scrollPane = new JScrollPane(printPreview);
	
	
			} // initPreview
			
		
			private void initToolBar(PrinterJob job) {
				
			btNextPage = new HoverActionButton(iconNextPage);
				
				btNextPage.setToolTipText("Next Page");
				
				btPreviousPage = new HoverActionButton(iconPreviousPage);
				btPreviousPage.setToolTipText("Previous Page");
				
				btNextPage.addActionListener(new NextPageListener(this));
				btPreviousPage.addActionListener(new PreviousPageListener(this));
				
				toolBar.add(btPreviousPage);
				toolBar.add(btNextPage);
				
				toolBar.addSeparator();
				
				//create zoom in and out
				
				zoom = 1;
				
				btZoomIn = new HoverActionButton(iconZoomIn);
				
				btZoomIn.setToolTipText("Zoom In");
				
				btZoomOut = new HoverActionButton(iconZoomOut);
					
				btZoomOut.setToolTipText("Zoom out");
				
				btZoomIn.addActionListener(new ZoomInListener(this));
					
				btZoomOut.addActionListener(new ZoomOutListener(this));
				
				//add the zoom buttons to the toolBar
							
				toolBar.add(btZoomOut);
				toolBar.add(btZoomIn);
							
				toolBar.addSeparator();

				btGoToPage = new HoverActionButton(iconGoToPage);
				
				btGoToPage.setToolTipText("Go to page...");
				
				btGoToPage.addActionListener(new PreviewListener(this));
				
				toolBar.add(btGoToPage);
				
				//create setup button and add it
				
				btSetup = new HoverActionButton(iconSetup);
				btSetup.setToolTipText("Page Setup...");
				btSetup.addActionListener(new ThreadedActionListener(this) );
				toolBar.add(btSetup);
				
				toolBar.addSeparator();
				
				//create print option
				btPrint = new HoverActionButton(iconPrinter);
				
				btPrint.setToolTipText("Print...");
				
				btPrint.addActionListener(new PrintJobListener(this, job) );
				
				toolBar.add(btPrint);
				
				updateButtonStates();

			} //initToolBar
		
			public void setInCenterOfScreen() {
			
				// The shift halves the free space on each axis, e.g. (1920-1720)>>1 = 100 and
				// (1080-980)>>1 = 50.
				setLocation((screenSize.width - 
							getSize().width)>>1, (screenSize.height - getSize().height)>>1);
			
			} //setInCenterOfScreen
		
		
			private void updateButtonStates() {
					
				int page = printPreview.getCurrentPage();

				// Next is enabled only while the current page is below the last index, e.g. for 3
				// pages it is on at page 0 or 1 and off at page 2.
				boolean hasNext = printPreview != null &&
				printPreview.getBook() != null &&
				printPreview.getBook().getNumberOfPages() -1 > page;
				
				btNextPage.setEnabled(hasNext);
				
				// These three states are fixed here and do not depend on the current page or zoom.
				btPreviousPage.setEnabled(false);
				btZoomIn.setEnabled(true);
				btZoomOut.setEnabled(false);
														
			} //updateButtonStates
	
	
			//set preview book to the frame
			public void setBook(Book book) {

				zoom = 1;

				printPreview = new PagePreviewPanel(book);

				// Runs against the new panel, so the button states and page label follow the
				// new book.
				updateButtonStates();
				updatePageLabel();

				// Puts the new panel into the existing scroll pane, replacing the old one.
				scrollPane.setViewportView(printPreview);
				
			}
			
} //PrintPreviewFrame
