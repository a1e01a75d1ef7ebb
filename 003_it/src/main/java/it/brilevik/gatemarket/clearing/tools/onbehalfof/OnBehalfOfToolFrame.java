/*
 * Non-resizable frame that holds the OnBehalfOfPanel and links it back to the tool, which the
 * panel reaches through getTool.
 */
package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import it.brilevik.gatemarket.gui.core.ToolFrameOnTop;

public class OnBehalfOfToolFrame extends ToolFrameOnTop {

	private OnBehalfOfPanel onBehalfOfToolPanel;
    private OnBehalfOfTool tool;

    public OnBehalfOfToolFrame (String title, String toolId, OnBehalfOfTool tool)
    {
    	super.setSaveToolFrame(false);
    	setTitle(title);
    	this.tool = tool;
    	// The panel's constructor already packs this frame through refreshLists; the pack below
    	// refits it once the panel is added.
    	onBehalfOfToolPanel = new OnBehalfOfPanel(this, toolId);
        getContentPane().add(onBehalfOfToolPanel);
        pack();
        setResizable(false);
    }

    public void reset()
    {
    	onBehalfOfToolPanel.reset();
    }
    
    public OnBehalfOfTool getTool()
    {
    	return tool;
    }
    
    public OnBehalfOfPanel getPanel()
    {
    	return onBehalfOfToolPanel;
    }
    
}
