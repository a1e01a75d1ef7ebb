/*
 * Interface a host implements to expose its JFrame and ToolWindow, register a DatedToolPanel
 * listener, show a three-button dialog, and set its menu bar and enabled state.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public interface ToolHost {
    
    public JFrame getFrame();
    
    public ToolWindow getContext();
    
    public void addListener(DatedToolPanel table);

        public String getTitle();

    public void showDialog(String title, String message, String button1, String button2, String button3);
    public void setEnabled(boolean b);
    public void setJMenuBar(JMenuBar menuBar);
}
