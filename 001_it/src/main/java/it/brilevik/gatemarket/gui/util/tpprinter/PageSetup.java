/*
 * Modal dialog that gathers print options for a TablePrinter: output to the printer or to a
 * delimited file, page setup, how many table levels to print and page order. The constructor reads
 * the level count from the printer, and initFrame builds the panels in a fixed order. State that
 * the separate listener classes read or change, such as printer, picture, the order buttons,
 * printOnFile and result, is kept in package-visible fields. Once the modal dialog returns, the
 * caller reads getResult, isPrintOnFile, getDelimiters or getExportParameters.
 */
package it.brilevik.gatemarket.gui.util.tpprinter;

import it.brilevik.gatemarket.gui.util.GuiResources;
import it.brilevik.gatemarket.util.ComponentTitledBorder;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.GridBagPanel;


@SuppressWarnings("serial")
public class PageSetup 	extends 	JDialog 
{
	
	public static int CANCEL = -1;
	public static int OK = 0;
	public static int CLOSED = -2;
	int result = OK;
	JRadioButton rbVerticalMode;
	JRadioButton rbHorizontalMode;
	private ButtonGroup groupPrintOrder;
	private ButtonGroup groupPrintDepth;
	ImageIcon iconHorizontal = GuiResources.loadIcon("res/printcols.gif");
	ImageIcon iconVertical = GuiResources.loadIcon("res/printrows.gif");
	private ImageIcon iconSetup= GuiResources.loadIcon("res/print_setup.gif");
	JLabel picture;
	public String txtVertical = "Down, then over";
	public String txtHorizontal = "Over, then down";
	private JPanel panel;
	/**
	 * Mode values that the order listeners pass to printer.setSelectionMode.
	 */
	public static int HORIZONTAL=0;
	public static int VERTICAL=1;
	JButton pageSetup;
	/**
	 * Copied from printer.getPrintLevel in the constructor; createDepthPanel builds one radio
	 * button per level from it.
	 */
	private int printDepth;
	private boolean bEnableSelection = false;
	private int frameWidht = 365;
	private int frameHeight = 285;
	private int panelSetupWidth = 140;
	private int	panelSetupHeight = 75;
	private int pnlDepthHeight = 75;
	private int	pnlDepthWidth = 200;
	private int pnlOrderHeight =  75;
	private int pnlOrderWidth =  345;
	TablePrinter printer;
	private JRadioButton rbPrinter, rbFile;
	private ButtonGroup groupPrinterOrFile;
	private int	pnlPrinterOrFileWidth = 345;
	private int pnlPrinterOrFileHeight =  50;
	private String txtPrinter = "Printer";
	private String txtFile = "File";
	JPanel panelSetup;
	GridBagPanel orderPrintPanel;
	private GridBagPanel depthPrintPanel;
	/**
	 * Read by isPrintOnFile; createPrintToPanel sets it to true when the printer disallows
	 * printing.
	 */
	boolean printOnFile = false;
	private DelimiterSelector delimetersSelector;
	ComponentTitledBorder border;
	
	public boolean isPrintOnFile(){
		return printOnFile;
	}
	
	public PageSetup(Window window, TablePrinter printer, boolean enableSelection ){
		super(window);
		setModal(true);
		this.printer=printer;
		// Must be read before initFrame, since createDepthPanel lays out its buttons from it.
		printDepth=printer.getPrintLevel();
		// Stored as false whatever enableSelection holds, so both Selection buttons are created
		// disabled.
		bEnableSelection = false;
	    setTitle("Page SetUp");
		initFrame();
		setIconImage(iconSetup.getImage());
		pack();
		setResizable(false);
		// Closing the window disposes it, and the dispose override then sets result to CLOSED.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}
	public int getResult() {
		return result;
	}
	
	private void initFrame(){
		panel = new JPanel();
		BoxLayout bLayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(bLayout);
		// Order matters: createPrintToPanel enables or disables panelSetup, pageSetup, both order
		// buttons and orderPrintPanel, so those must already exist or it fails on null fields. The
		// add calls below still place the print-to panel first on screen.
		panelSetup = createPageSetupPanel();
		depthPrintPanel = createDepthPanel();
		orderPrintPanel = createOrderPanel();
		JPanel buttonPanel=createButtonPanel();
		JPanel printToPanel = createPrintToPanel();
		panel.add(printToPanel);
		panel.add(panelSetup);
		panel.add(depthPrintPanel);
		panel.add(orderPrintPanel);
		panel.add(buttonPanel);
		getContentPane().add(panel);
	}

	private JPanel createPrintToPanel() {
		GridBagPanel printToPanel = new GridBagPanel();
		printToPanel.setBorder(BorderFactory.createTitledBorder("Print to ..."));
		rbPrinter = new JRadioButton(txtPrinter, true);
		rbPrinter.addActionListener(new PrinterChoiceListener(this));
		rbFile = new JRadioButton(txtFile, false);
		rbFile.addActionListener(new FileChoiceListener(this));
		// If printing is disallowed, File is forced and the printer-only controls are disabled.
		// Otherwise, if writing is disallowed, File is disabled and the printer controls are
		// enabled. With both allowed, nothing changes here. When both are disallowed, only the
		// first branch runs.
		if (!printer.isPrintAllowed()){
			rbPrinter.setEnabled(false);
			rbFile.setSelected(true);
			rbPrinter.setSelected(false);
			printOnFile = true;
			panelSetup.setEnabled(false);
			pageSetup.setEnabled(false);
			rbVerticalMode.setEnabled(false);
			rbHorizontalMode.setEnabled(false);
			orderPrintPanel.setEnabled(false);
		} else if (!printer.isWriteAllowed()){
				rbFile.setEnabled(false);
				rbFile.setSelected(false);
				printOnFile = false;
				panelSetup.setEnabled(true);
				pageSetup.setEnabled(true);
				rbVerticalMode.setEnabled(true);
				rbHorizontalMode.setEnabled(true);
				orderPrintPanel.setEnabled(true);
		}
		groupPrinterOrFile=new ButtonGroup();
		groupPrinterOrFile.add(rbPrinter);
		groupPrinterOrFile.add(rbFile);
		printToPanel.addComponentSpanning(rbPrinter, 0, 0, GridBagConstraints.NORTH, 1, 1);
		delimetersSelector = new DelimiterSelector();
		border = new ComponentTitledBorder(rbFile,delimetersSelector,BorderFactory.createEtchedBorder());
		delimetersSelector.setBorder(border);
		rbFile.addItemListener(new FileOptionListener(this));
		// Any File selection made above happened before FileOptionListener was added, so the
		// listener did not fire. The delimiter border therefore starts disabled even when File is
		// preselected.
		border.enable(false);
		printToPanel.addComponentSpanning(delimetersSelector, 1, 0, GridBagConstraints.NORTH, 1, 1);
		return printToPanel;
	}
	/**
	 * With a single level it offers Whole table and Selection. With more, it offers one Level n
	 * button per level, three to a row, preselects the deepest level after passing it to
	 * printer.setSelectionLevel, and puts Selection in the next free cell.
	 */
	private GridBagPanel createDepthPanel(){
	    	GridBagPanel panelPrintDepth=new GridBagPanel();
			panelPrintDepth.setBorder(BorderFactory.createTitledBorder("Print Options"));
			groupPrintDepth = new ButtonGroup();
			if (printDepth==1){
				JRadioButton radioPrintAllLevel;
				radioPrintAllLevel = new JRadioButton("Whole table");
				radioPrintAllLevel.setSelected(true);
				radioPrintAllLevel.addActionListener(new WholeTableListener(this));
				panelPrintDepth.addComponentSpanning(radioPrintAllLevel, 0, 0, GridBagConstraints.WEST, 1, 1);
				groupPrintDepth.add(radioPrintAllLevel);
				JRadioButton radioPrintSelection;
				radioPrintSelection = new JRadioButton("Selection");
				radioPrintSelection.addActionListener(new SelectionOnlyListener(this));
				radioPrintSelection.setEnabled(bEnableSelection);
				groupPrintDepth.add(radioPrintSelection);
				panelPrintDepth.addComponentSpanning(radioPrintSelection, 1, 0, GridBagConstraints.WEST, 1, 1);
			}else{
				int i, col=0, row=0;
				JRadioButton[] radioButPrintLevel;
				radioButPrintLevel = new JRadioButton[printDepth];
				for (i=0; i<printDepth; i++){
					int level = i+1;
					radioButPrintLevel[i] = new JRadioButton("Level "+level);
					radioButPrintLevel[i].setName(String.valueOf(level));
					radioButPrintLevel[i].addActionListener(new LevelListener(this));
				    // Three buttons per row: i = 4 gives row 1, col 1.
				    row = i/3;
				    col = i % 3;
				    panelPrintDepth.addComponentSpanning(radioButPrintLevel[i], row, col, GridBagConstraints.WEST, 1, 1);
					groupPrintDepth.add(radioButPrintLevel[i]);
				}
				if (printDepth>1){
					int j=printDepth-1;
					// If the printer rejects the level, Level 1 is selected instead.
					try {
						printer.setSelectionLevel(printDepth);
						radioButPrintLevel[j].setSelected(true);
					} catch (Exception e){
						radioButPrintLevel[0].setSelected(true);
					}
				}else{
					radioButPrintLevel[0].setSelected(true);
				}
				JRadioButton radioPrintSelection;
				radioPrintSelection = new JRadioButton("Selection");
				radioPrintSelection.addActionListener(new SelectionLevelListener(this));
				radioPrintSelection.setEnabled(bEnableSelection);
				groupPrintDepth.add(radioPrintSelection);
				// row and col still hold the last level's cell. With 5 levels that is row 1, col
				// 1, so Selection goes to col 2. With 6 levels col is 2, so Selection starts row 2
				// at col 0.
				if (col<2)
					panelPrintDepth.addComponentSpanning(radioPrintSelection, row, col+1, GridBagConstraints.WEST, 1, 1);
				else
					panelPrintDepth.addComponentSpanning(radioPrintSelection, row+1, 0, GridBagConstraints.WEST, 1, 1);
			}
			return panelPrintDepth;
	    }

	private JPanel createPageSetupPanel() {
		JPanel pnlSetUp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		pnlSetUp.setBorder(BorderFactory.createTitledBorder("Page Setup"));
		pageSetup = new JButton("Page Setup");
		pageSetup.addActionListener(new PageSetupButtonListener(this));
		pnlSetUp.add(pageSetup);
		return pnlSetUp;
	}
	
	private JPanel createButtonPanel(){
		JPanel pnl=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton butCancel=new JButton("Cancel");
		butCancel.addActionListener(new CancelListener(this));
		JButton butContinue=new JButton("Continue...");
		butContinue.addActionListener(new ContinueListener(this));
		pnl.add(butCancel);
		pnl.add(butContinue);
		return pnl;
	}
	
	/**
	 * The CLOSED assignment comes after super.dispose, so every path through dispose, including
	 * dismiss and the close box, ends with CLOSED and overwrites anything assigned to result
	 * beforehand.
	 */
	public void dispose() {
		super.dispose();
		result = CLOSED;
	}
	
	final void dismiss() {
		dispose();
	}
	/**
	 * Down-then-over is preselected to match the initial iconVertical picture. This method does
	 * not set the printer's mode, so the mode changes only when a button's listener runs.
	 */
	private GridBagPanel createOrderPanel(){
		GridBagPanel pnlPrintOrder=new GridBagPanel();
		pnlPrintOrder.setBorder(BorderFactory.createTitledBorder("Page order"));
		rbVerticalMode=new JRadioButton(txtVertical, true);
		rbVerticalMode.addActionListener(new VerticalOrderListener(this));
		rbHorizontalMode=new JRadioButton(txtHorizontal, false);
		rbHorizontalMode.addActionListener(new HorizontalOrderListener(this));
		groupPrintOrder=new ButtonGroup();
		groupPrintOrder.add(rbVerticalMode);
		groupPrintOrder.add(rbHorizontalMode);
		pnlPrintOrder.addComponentSpanning(rbVerticalMode, 0, 0, GridBagConstraints.WEST, 1, 1);
		pnlPrintOrder.addComponentSpanning(rbHorizontalMode, 0, 1, GridBagConstraints.WEST, 1, 1);
	
		picture=new JLabel(iconVertical);
		pnlPrintOrder.addComponentSpanning(picture, 1, 0, GridBagConstraints.EAST, 2, 2);
		return pnlPrintOrder;
	}
	
	public void setInCenterOfScreen() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Shifting right by one halves the leftover space: a 1920-pixel-wide screen and a
		// 365-pixel-wide dialog give x = 777. The size must already be known, which the
		// constructor's pack ensures.
		setLocation((d.width - getSize().width) >> 1,(d.height - getSize().height) >> 1 );
	}
	public void setFileEnabled(boolean enabled){
		rbFile.setEnabled(enabled);
	}
	/**
	 * Standalone preview with a default TablePrinter and no owner window.
	 */
	public static void main(String[] args) {
		PageSetup pgSet = new PageSetup(null, new TablePrinter(), true);
		pgSet.pack();
		pgSet.setVisible(true);
	}

	public String [] getDelimiters(){
		return delimetersSelector.getSelectedDelimiters();
	}

	/** What a table saved to a file is written with: the printer's title and the chosen delimiter. */
	public String [] getExportParameters(){
		// Only the first selected delimiter is used, so an empty delimiter array makes this index
		// fail.
		return new String[] { printer.title, getDelimiters()[0] };
	}
	
	
	
}
