package unnamed;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

/**
 * Frame which shows the list of all logger and allows us to change their levels
 */
public class LogManagerFrame extends JFrame {
	
	private LogTable logTable;

	/**
	 * Costruttore di default
	 */
	public LogManagerFrame() {
		super();

		// Closing only hides the frame, so the same table and its LogData2 listener stay in place
		// for the next show.
		this.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		this.addWindowListener(new FrameCloseListener2(this));

		// Create layout
		JPanel mainPanel = (JPanel)this.getContentPane();
		mainPanel.setLayout(new BorderLayout());
		
		// Get the table
		logTable = new LogTable();
		logTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Add to layout
		mainPanel.add(new JScrollPane(logTable), BorderLayout.CENTER);
		
		//Configure the frame
		this.setTitle(Messages2.translate("LOG_FRAME_MANAGER_TITLE"));
		this.setIconImage(Constants.windowLogoIcon.getImage());
		// The size is fixed and the last column absorbs any width change.
		this.setSize(500, 300);
		this.setResizable(false);
	
	}
	  
}
