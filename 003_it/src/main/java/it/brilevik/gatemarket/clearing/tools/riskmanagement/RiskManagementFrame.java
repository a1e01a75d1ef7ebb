/*
 * Provides the shared window for risk management tools: a left panel supplied by a subclass,
 * beside a right area split vertically into a top and a bottom panel. Both right panels start as
 * message placeholders and are swapped out later through setTopPanel and setBottomPanel. The class
 * also saves and restores frame state as chained key-value strings, shows info, error and warning
 * dialogs, and shows a progress dialog that disables the frame until hideProgress. Most
 * limit-action and parameter callbacks are empty here, and subclasses supply the view refresh and
 * data update logic.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.MessagePanel;
import unnamed.Constants;
import unnamed.DialogHandler;
import unnamed.ResourceBundleRegistry;
import unnamed.ProgressDialog;
import unnamed.ToolWindow;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public abstract class RiskManagementFrame extends ClearingAdapterToolFrame implements LimitActionHandler, DialogHandler
{
    private JSplitPane vertSplit;
    private JPanel rightTopMsgPanel;
    private JPanel rightBottomMsgPanel;
    private ProgressDialog progView;


    /**
     * The left panel takes 10% of any extra width and the two right panels share extra height
     * equally; createLeftPanel is called during construction, so subclass fields are not yet
     * initialized when it runs.
     */
    public RiskManagementFrame(String frameTitle, ToolWindow window)
    {
        super(window);
        super.setSaveToolFrame(true);
        this.setTitle(frameTitle);
        setLayout(new BorderLayout());
        this.vertSplit = new JSplitPane();
        final JSplitPane horizSplit = new JSplitPane();

        this.vertSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
        horizSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        horizSplit.setLeftComponent(createLeftPanel());
        horizSplit.setRightComponent(this.vertSplit);

        this.rightTopMsgPanel = createTopPlaceholder();
        this.rightBottomMsgPanel = createBottomPlaceholder();
        this.vertSplit.setTopComponent(this.rightTopMsgPanel);
        this.vertSplit.setBottomComponent(this.rightBottomMsgPanel);
        this.vertSplit.setResizeWeight(0.50);
        horizSplit.setResizeWeight(0.10);
        this.add(horizSplit, "Center");

    }

    protected abstract JPanel createLeftPanel();

    protected JPanel createBottomPlaceholder()
    {
        final MessagePanel msgPanel = new MessagePanel();
        msgPanel.setMessage("Select or add a new limit to show info");
        return msgPanel;
    }

    protected JPanel createTopPlaceholder()
    {
        final MessagePanel msgPanel = new MessagePanel();
        msgPanel.setMessage("Select or add a new limit to show graph");
        return msgPanel;
    }

    public JPanel getRightTopMsgPanel()
    {
        return this.rightTopMsgPanel;
    }

    public JPanel getRightBottomMsgPanel()
    {
        return this.rightBottomMsgPanel;
    }

    @Override
	public void setFrameData(String item, String data) {
		// Saved items prefixed "TABLE_" restore table state, and every other item is treated as a
		// filter chunk.
		if (item.startsWith("TABLE_")) { //$NON-NLS-1$
			setTableValue(item, data);
		} else {
			storeFilterChunk(item, data);
		}

	}

	@Override
	public void loadParameters(Map map) {
	}

	@Override
	public void applyParameters(Map map) {
	}

	@Override
    public String[] getFrameData()
    {
    // Table entries come before filter chunks, and every element must be a StringBuffer or the
    // cast below throws ClassCastException.
    final List list = new ArrayList();
    list.addAll(this.buildTableList());
    list.addAll(this.buildFilterChunks());
    final int size = list.size();
    final String[] arr = new String[size];
    for(int i=0;i<size;i++) {
        final StringBuffer buff = (StringBuffer) list.get(i);
        // Each entry gets a "chain" marker: 1 on the first, 2 on middle ones and 0 on the last, or
        // -1 when there is only one entry; for example, three entries are marked 1, 2, 0. An empty
        // list gives an empty array.
        if(i==0) {
            if(size==1) {
                buff.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.ENTRY_SEPARATOR);
            } else {
                buff.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.ENTRY_SEPARATOR);
            }
        } else if(i==(size-1)) {
            buff.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.ENTRY_SEPARATOR);
        } else {
            buff.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.ENTRY_SEPARATOR);
        }
        arr[i] = buff.toString();
    }
    return arr;
    }

	@Override
    public void updateParameters(Map map)
    {
    }

    public String getBundleName()
    {
        return getContext().getToolUnit().getToolId();
    }

    @Override
    public void onConfirm()
    {

    }

	@Override
	public void onAdd() {
		
	}

	@Override
	public void onModify(Map modifyMap) {		
	}

	@Override
	public void onDelete(Map deleteMap) {
				
	}

	@Override
	public void onSelect(Map selectionMap) {	
	}
	
	/**
	 * Stores the text "O|U" under the "Type" key of the given map, replacing any earlier value.
	 */
	public static void putTypeKey(Map map){
		StringBuilder oUBuilder = new StringBuilder();
		oUBuilder.append("O");
		oUBuilder.append("|");
		oUBuilder.append("U");
				
		map.put("Type", oUBuilder.toString());
	}

	public abstract void reset();

	@Override
	public void onNodeRemoved(String deletedContext) {
		
	}

	
    public void showExecutedNoRefreshInfo()
    {
        // Both the message and the title come from the resource bundle named by the tool id.
        JOptionPane.showMessageDialog(this,
            ResourceBundleRegistry.getString(getBundleName(), "INFO_MESSAGE_EXECUTED_NO_REFRESH"),
            ResourceBundleRegistry.getString(getBundleName(), "MAIN_FRAME_TITLE"), JOptionPane.INFORMATION_MESSAGE);
    }

    public void showErrorMessage(String message, String errorDetail)
    {
        // The title joins the general error text and the detail with a space, while the message is
        // shown as the body.
        JOptionPane.showMessageDialog(this, message,
            ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL") + " " + errorDetail, JOptionPane.ERROR_MESSAGE);
    }

    public void showWarningMessage(String message, String title)
    {
        // Parent is null, so this dialog is not positioned relative to this frame.
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
    }

    protected void showProgress()
    {
        // The frame is disabled while the dialog shows and is re-enabled only by hideProgress.
        this.progView = new ProgressDialog(this,
            ResourceBundleRegistry.getString(getBundleName(), "PROGRESS_VIEW_TITLE"),
            ResourceBundleRegistry.getString(getBundleName(), "PROGRESS_VIEW_OPERATION"));
        this.setEnabled(false);
        this.progView.setVisible(true);
    }

    protected void hideProgress()
    {
        // Does nothing if showProgress was never called; progView is not cleared afterwards, so a
        // later call disposes the same dialog again and re-enables the frame.
        if(this.progView != null)
        {
            this.progView.dispose();
            this.setEnabled(true);
            this.toFront();
        }
    }
    


	public abstract void updateSummary(Map summaryData, boolean fullUpdate, boolean uncompleteGraph);
    public abstract void refreshView();


    public abstract void refreshTable(Map summaryData, boolean execRefresh);
    public abstract void updateGraph(Map summaryData, boolean fullUpdate);
        
    public void onValueUpdate(String graphField, double value, Date evtTime){  }
    
    
    public abstract void showDetails(Map parameters);

    /**
     * Replaces the displayed component only; getRightTopMsgPanel still returns the original
     * placeholder.
     */
    protected void setTopPanel(final JPanel topPanel)
    {
        this.vertSplit.setTopComponent(topPanel);
    }

    protected void setBottomPanel(final JPanel bottomPanel)
    {
        this.vertSplit.setBottomComponent(bottomPanel);
    }

    /**
     * Removes at most one trailing character, and only if it equals sep, so a sep longer than one
     * character never matches; for example, "a;b;" with ";" becomes "a;b".
     */
    protected void removeTrailingSeparator(final StringBuilder bfOrder, final String sep)
    {
        if((bfOrder == null) || (bfOrder.length() <= 0))
        {
            return;
        }
        final String lastChar = String.valueOf(bfOrder.charAt(bfOrder.length() - 1));
        if(lastChar.equals(sep))
        {
            bfOrder.deleteCharAt(bfOrder.length() - 1);
        }
    }

}
