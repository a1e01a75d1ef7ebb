/*
 * Builds a Bitop tool panel with a filter section in the centre and a bottom bar holding Suspend
 * and Resume buttons, a message UI and the status component. Both buttons are disabled when the
 * tool is read-only. Their listeners receive this panel, and runWithWaitState hands a DispatchTask
 * to the tool's dispatcher thread. Incoming messages are forwarded to the message UI. The
 * frame-data and row hooks are left empty.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MarketMakersMassiveTool extends BitopToolPanel implements DataSourceInfo
{

	private JButton suspend;
	private JButton resume;
	
	/**
	 * Created by initialize and set to null by destroy. addMessage needs mmMsgUI, which only
	 * initButtonPanel creates.
	 */
	MarketMakerFilterUI filterSectionUI;
	MarketMakerMessageUI mmMsgUI;
	
	public MarketMakersMassiveTool(BitopToolContext context){
        super(context);
    }

	@Override
	protected void initialize() {
		// The filter section goes in the centre and the button bar in the south.
		initFilterSection();
		initButtonPanel();
	}

	@Override
	protected void destroy() {
        // Each child is destroyed and then set to null, so a second destroy call skips it.
        if(mmMsgUI != null){
        	mmMsgUI.destroy();
        	mmMsgUI = null;
        }
        if(filterSectionUI != null){
	        filterSectionUI.destroy();
	        filterSectionUI = null;
        }
        
	}

	/**
	 * These persistence hooks are empty, so this tool saves and restores no frame settings.
	 */
	@Override
	protected void collectFrameData(List list, String s, ToolFrame toolframe) {

	}

	@Override
	protected void setFrameData(String s, String s1) {

	}

	@Override
	protected void setFrameDataSetting() {

	}

    protected void initButtonPanel()
    {
        // The tool identifier selects the translations used for the button labels.
        ToolIdentifier toolid = listener.getToolUnit();

        JPanel buttonPanelLeft = new JPanel( new FlowLayout(FlowLayout.RIGHT));
        suspend = new JButton(ActionFactory.translate("SUSPEND", toolid));
        suspend.setEnabled(!BitopToolConstants.READ_ONLY);
        YesButtonListener suspendButton = new YesButtonListener(this);
        registerAction(suspend, suspendButton);
        
        resume = new JButton(ActionFactory.translate("RESUME", toolid));
        resume.setEnabled(!BitopToolConstants.READ_ONLY);
        NoButtonListener cancelButtonL = new NoButtonListener(this);
        registerAction(resume, cancelButtonL);
        
        buttonPanelLeft.add(suspend);
        buttonPanelLeft.add(resume);
        
        // The message UI sits in the same right-aligned bar as the two buttons.
        mmMsgUI = new MarketMakerMessageUI(6);
        buttonPanelLeft.add(mmMsgUI);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(buttonPanelLeft, BorderLayout.EAST);
        buttonPanel.add(createStatusComponent(), BorderLayout.WEST);
        add(buttonPanel, BorderLayout.SOUTH);
    }
    
    /**
     * Resolves the enclosing window and casts it to JFrame, calls setWaitState on it with false,
     * and then queues a DispatchTask carrying the suffix and window on the tool's dispatcher
     * thread.
     */
    final void runWithWaitState(String suffix)
    {
        Window toolFrame = SwingUtilities.getWindowAncestor(this);
        ToolFrame.setWaitState((JFrame)toolFrame, false);

        Runnable r = new DispatchTask(this, suffix, toolFrame);
        ToolInstance.invokeToolDispatcherThread(listener.getToolUnit(), r);    	
    }


    protected void initFilterSection()
    {
        filterSectionUI = new MarketMakerFilterUI(this);
        add(filterSectionUI, BorderLayout.CENTER);
    }
    
	@Override
	protected void clearRows() {
		
	}

	@Override
	public void updateRow(Object obj, Map map) {
		
	}
	
	/**
	 * Passes the message straight to the message UI. After destroy, mmMsgUI is null.
	 */
	public void addMessage(MarketMakerMessage mmm){
		
		mmMsgUI.addMessage(mmm);
	}

	@Override
	public void refreshView() {
		
	}
	
	
}
