/*
 * Print preview window for a Book: a scrollable preview panel under a toolbar for page columns,
 * zoom, printing and page setup. The spinner and slider report to stateChanged, and the buttons
 * report to actionPerformed through their action commands. Print, printer setup and page setup are
 * handed to the DesignPrinterListener. The panel's "scale" and "multiplePages" property changes
 * come back through propertyChange, which keeps the scale label and spinner in step. Every
 * constructor stores the book and listener before calling init, because init builds the panel from
 * the book.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.SmoothSlider;

public class PrinterPreviewDialog extends JDialog implements ActionListener, PropertyChangeListener, ChangeListener {

	/**
	 * Book shown in the preview; page setup replaces it.
	 */
	private Book book;
    /**
     * Receives print, printer setup and page setup requests.
     */
    private DesignPrinterListener designPrinterListener;
	/**
	 * Number of page columns the panel lays out.
	 */
	private JSpinner spinner;
	/**
	 * Zoom control; stateChanged tells it apart from the spinner by reference.
	 */
	private JSlider slider;
	PrintPreviewPanel printerPreviewComponent;
	/**
	 * Shows the scale most recently reported by the panel.
	 */
	private JLabel lblScaleValue;

    /**
     * Uses the no-argument JDialog constructor, so no owner is given here.
     */
    public PrinterPreviewDialog(Book book, DesignPrinterListener designPrinterListener)
	{
		this.book = book;
         this.designPrinterListener = designPrinterListener;
		 
		init();		
	}
   
	/**
	 * This and the remaining constructors pass owner, title, modality or graphics configuration on
	 * to JDialog, then keep the same store-then-init order.
	 */
	public PrinterPreviewDialog(Dialog owner, Book book, DesignPrinterListener designPrinterListener)
	{
		super(owner);
		
		this.book = book;
		this.designPrinterListener = designPrinterListener;
		init();		
	}
	public PrinterPreviewDialog(Dialog owner, boolean modal, Book book, DesignPrinterListener designPrinterListener)
	{
		super(owner, modal);
		
		this.book = book;
		this.designPrinterListener = designPrinterListener;
		init();		
	}
	public PrinterPreviewDialog(Dialog owner, String title, Book book, DesignPrinterListener designPrinterListener)
	{
		super(owner, title);
		
		this.book = book;
		this.designPrinterListener = designPrinterListener;
		init();		
	}
	public PrinterPreviewDialog(Dialog owner, String title, boolean modal, Book book, DesignPrinterListener designPrinterListener)
	{
		super(owner, title, modal);
		
		this.book = book;
		this.designPrinterListener = designPrinterListener;
		init();		
	}
	public PrinterPreviewDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc, Book book, DesignPrinterListener designPrinterListener)
	{
		super(owner, title, modal, gc);
		
		this.book = book;
		this.designPrinterListener = designPrinterListener;
		init();		
	}
	public PrinterPreviewDialog(Frame owner, Book book, DesignPrinterListener designPrinterListener)
	{
		super(owner);
		
		this.book = book;
		this.designPrinterListener = designPrinterListener;
		init();		
	}
	public PrinterPreviewDialog(Frame owner, boolean modal, Book book, DesignPrinterListener designPrinterListener)
	{
		super(owner, modal);
		
		this.book = book;
		this.designPrinterListener = designPrinterListener;
		init();		
	}
	public PrinterPreviewDialog(Frame owner, String title, Book book, DesignPrinterListener designPrinterListener)
	{
		super(owner, title);
		
		this.book = book;
		this.designPrinterListener = designPrinterListener;
		init();		
	}
	
	public PrinterPreviewDialog(Frame owner, String title, boolean modal, Book book, DesignPrinterListener designPrinterListener)
	{
		super(owner, title, modal);
		
		this.book = book;
		this.designPrinterListener = designPrinterListener;
		init();		
	}
	public PrinterPreviewDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc, Book book, DesignPrinterListener designPrinterListener)
	{
		super(owner, title, modal, gc);
		
		this.book = book;
		this.designPrinterListener = designPrinterListener;
		init();		
	}

	/**
	 * Creates the preview panel, listens to its property changes, and lays out the toolbar above a
	 * scroll pane that holds the panel.
	 */
	private void init()
	{
		printerPreviewComponent = new PrintPreviewPanel(book);
		// Registered so that scale and page-count changes made inside the panel reach the label
		// and the spinner.
		printerPreviewComponent.addPropertyChangeListener(this);
		
		// The cast relies on the content pane being a JPanel, which is the JDialog default.
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(createToolBar(), BorderLayout.NORTH);
		contentPane.add(new JScrollPane(printerPreviewComponent), BorderLayout.CENTER);
	}

	/**
	 * Builds a non-floating toolbar and keeps the spinner, slider and scale label in fields, so
	 * the listeners can identify event sources and update them.
	 */
	private JToolBar createToolBar()
	{
		JToolBar toolBar;
		ImageIcon imageIcon;
		JButton button;
		JLabel label;
		
		toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);
		
		// Spinner value is an Integer from 1 to 10, starting at 1.
		SpinnerNumberModel model = new SpinnerNumberModel(1, 1, 10, 1);
		spinner = new JSpinner(model);
		Dimension spinnerDimension = new Dimension(50, 16);
		spinner.setPreferredSize(spinnerDimension);
		spinner.setMinimumSize(spinnerDimension);
		spinner.addChangeListener(this);
		spinner.setToolTipText(IconLoader.getText("MULTIPLE_PAGES"));
		toolBar.add(spinner);
		toolBar.addSeparator();
		
		imageIcon = IconLoader.loadIcon("zoomout");
		label = new JLabel(imageIcon);
		label.setToolTipText(IconLoader.getText("ZOOM_OUT"));
		label.setIconTextGap(0);
		toolBar.add(label);
		// Runs from -100 to 100, centred at 0. Its model goes to ScaleUpdater together with the
		// scale current at the moment of change.
		slider = new SmoothSlider(-100, 100, 0);
		((SmoothSlider) slider).setSmoothSliderScroolEnabled(true);
		slider.setPaintTicks(false);
		slider.setPaintLabels(false);
		slider.addChangeListener(this);
		Dimension sliderDimension = new Dimension(175, 20);
		slider.setPreferredSize(sliderDimension);
		slider.setMinimumSize(sliderDimension);
		toolBar.add(slider);
		imageIcon = IconLoader.loadIcon("zoomin");
		label = new JLabel(imageIcon);
		label.setToolTipText(IconLoader.getText("ZOOM_IN"));
		label.setIconTextGap(0);
		toolBar.add(label);
		toolBar.addSeparator();
		
		lblScaleValue = new JLabel();
		lblScaleValue.setPreferredSize(new Dimension(30, 20));
		lblScaleValue.setIconTextGap(0);
		lblScaleValue.setHorizontalAlignment(SwingConstants.RIGHT);
            // The label shows scale 1.0 until the panel reports another scale.
            lblScaleValue.setText(IconLoader.formatScale(1.0));
            lblScaleValue.setToolTipText("" + 1.0);
		toolBar.add(lblScaleValue);
		
		imageIcon = IconLoader.loadIcon("zoomrestore");
		button = new JButton(imageIcon);
		button.setToolTipText(IconLoader.getText("RESTORE"));
		// These command strings are what actionPerformed matches on, so the two places must stay
		// in step.
		button.setActionCommand("zoomrestore");
		button.addActionListener(this);
		toolBar.add(button);
		
		imageIcon = IconLoader.loadIcon("fitWidth");
		button = new JButton(imageIcon);
		button.setToolTipText(IconLoader.getText("FIT_WIDTH"));
		button.setActionCommand("fitWidth");
		button.addActionListener(this);
		toolBar.add(button);
		toolBar.addSeparator();
		
		imageIcon = IconLoader.loadIcon("print");
		button = new JButton(imageIcon);
		button.setToolTipText(IconLoader.getText("PRINT"));
		button.setActionCommand("print");
		button.addActionListener(this);
		toolBar.add(button);
		imageIcon = IconLoader.loadIcon("printerSetup");
		button = new JButton(imageIcon);
		button.setToolTipText(IconLoader.getText("PRINTER_SETUP"));
		button.setActionCommand("printerSetup");
		button.addActionListener(this);
		toolBar.add(button);
		imageIcon = IconLoader.loadIcon("pageSetup");
		button = new JButton(imageIcon);
		button.setToolTipText(IconLoader.getText("PAGE_SETUP"));
		button.setActionCommand("pageSetup");
		button.addActionListener(this);
		toolBar.add(button);
		
		// A maximal strut takes up the remaining width and keeps the controls packed to the left.
		toolBar.add(Box.createHorizontalStrut(Short.MAX_VALUE));
		
		return toolBar;
	}

	/**
	 * Dispatches toolbar buttons by action command. A command that matches no branch does nothing.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String action = e.getActionCommand();

		if (action.equals("zoomrestore"))
		{
			// The label follows only through a "scale" property change from the panel.
			printerPreviewComponent.setScale(1.0);
		}
		else if (action.equals("print"))
		{
            // Prints the stored book, which may be the one returned by the last page setup.
            designPrinterListener.printBook(book);
		}
		else if (action.equals("printerSetup"))
		{
            if ( designPrinterListener.confirmPrinting() ) {
            }
		}
		else if (action.equals("pageSetup"))
		{
            // The returned book replaces the stored one and is pushed to the panel, so both the
            // preview and later prints use it.
            book = designPrinterListener.pageSetupBook();
			printerPreviewComponent.setBook(book);
		}
		else if (action.equals("fitWidth"))
		{
            printerPreviewComponent.fitToWidth();
		}
        }

	/**
	 * A spinner change sets the panel's column count at once. A slider change is deferred through
	 * updateZoomLater with the time, the slider model and the current scale.
	 */
	public void stateChanged(ChangeEvent e)
	{
		if (e.getSource() == slider)
		{
			updateZoomLater(System.currentTimeMillis(), slider.getModel(), printerPreviewComponent.getScale());
		}
		else if (e.getSource() == spinner)
		{
			// The spinner model was built with int arguments, so its values are Integers and this
			// cast holds.
			int columns = ((Integer) spinner.getValue()).intValue();
			printerPreviewComponent.setColumnCount(columns);
		}
	}

	/**
	 * "scale" refreshes the label text and tooltip; "multiplePages" moves the spinner. Other
	 * property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("scale"))
		{
			// The new value must be a Double. It is formatted for the label, while its raw string
			// form goes into the tooltip.
			Double scale = (Double) ((Double) evt.getNewValue()).doubleValue();
			String text = IconLoader.formatScale(scale);
			
			lblScaleValue.setText(text);
			lblScaleValue.setToolTipText(String.valueOf(scale));
		}
		else if (evt.getPropertyName().equals("multiplePages"))
		{
			// If the value differs, the spinner fires stateChanged, which passes the same count
			// back to the panel's setColumnCount.
			spinner.setValue(evt.getNewValue());
		}
	}

	/**
	 * Queues a ScaleUpdater on the event dispatch thread, so the zoom is applied after the current
	 * slider event returns.
	 */
	final void updateZoomLater(long when, BoundedRangeModel model, double beforeScale) {

		SwingUtilities.invokeLater(new ScaleUpdater(this, when, model, beforeScale));
	}
}
