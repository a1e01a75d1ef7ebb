package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The errors window of a strategy instance. Its place mode (1 on, 0 off) docks each class editor
 * opened meanwhile at the right screen edge and attaches it to the window's context
 * (EditorPlacementListener, told by the tool).
 */
public class ModeController {

	private final Instance instance;
	private final MessageDialog dialog;
	/** the context an editor placed by this window is attached to: the monitor's tool unit */
	final ToolIdentifier editorContext;
	private final EditorPlacementListener placement = new EditorPlacementListener(this);
	private int mode;

	public ModeController(Instance instance, MessageDialog dialog) {
		this.instance = instance;
		this.dialog = dialog;
		editorContext = MonitorWindowManager.moniStatic.getMonitorTool().getToolUnit();
	}

	public Instance getInstance() {
		return instance;
	}

	public MessageDialog getDialog() {
		return dialog;
	}

	public int getMode() {
		return mode;
	}

	/** 1: editors opened from now on are placed; 0: they open where they would */
	public void setMode(int mode) {
		this.mode = mode;
		if (mode == 1)
			MonitorWindowManager.moniStatic.getMonitorTool().addEditorOpenListener(placement);
		else
			MonitorWindowManager.moniStatic.getMonitorTool().removeEditorOpenListener(placement);
	}

	/** The window's place mode switch: Place editor, On / Off (off at first). */
	JPanel createModeBar() {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		bar.add(new JLabel(ToolInstance.getI18NString(editorContext, "PLACE_EDITOR")));
		JRadioButton on = new JRadioButton(ToolInstance.getI18NString(editorContext, "ON"));
		on.addActionListener(new SetModeOnActionListener(this));
		JRadioButton off = new JRadioButton(ToolInstance.getI18NString(editorContext, "OFF"), true);
		off.addActionListener(new SetModeOffActionListener(this));
		ButtonGroup group = new ButtonGroup();
		group.add(on);
		group.add(off);
		bar.add(on);
		bar.add(off);
		return bar;
	}
}
