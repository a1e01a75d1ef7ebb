/*
 * Tool window hosting one ExerciseRequestPanel. The constructor only creates the panel, and
 * layoutDialog builds its components and adds it, non-resizable, to the content pane.
 * setVisible(true) clears the panel before showing it, while setVisibleDirect skips the clearing.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.ExerciseRequestTool;

public class ExerciseRequestToolFrame extends ClearingAdapterToolFrame
{

    private ExerciseRequestPanel dialogPanel;

    public ExerciseRequestToolFrame(String title, ExerciseRequestTool owner)
    {
         super(owner);
        setSaveToolFrame(true);
        setTitle(title);
        dialogPanel = new ExerciseRequestPanel(this);


    }
    /**
     * Must run after construction, because the panel's components are built here and not in the
     * constructor.
     */
    public void layoutDialog()
    {


        dialogPanel.buildComponents();
        getContentPane().add(dialogPanel);
        setResizable(false);
    }

    public ExerciseRequestPanel getDialogPanel() {
        return dialogPanel;
    }

    public void setVisible(boolean visible)
    {
        if(visible)
           dialogPanel.clear();
        super.setVisible(visible);


    }
    public void setVisibleDirect(boolean b)
    {
        super.setVisible(b);
    }
}
