package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * A bitop console window: it hosts the data component its subclass creates (createDataComponent) and
 * that component's panel, the window's actions (File: refresh, and what the
 * subclass adds: print preview, print, export to Excel), and saves and restores the panel's settings.
 */
public abstract class BitopToolFrame extends OptionListenerToolFrame {

	/** The window's data component. */
	protected BitopToolDataComponent dc;

	/** Cleanups run when the window closes (the actions' bindings). */
	protected List listOfRemovableObject = new ArrayList();

	private String type;
	private ListenerAction actionRefresh;

	public void setType(String type) {
		this.type = type;
	}

	public String getWindowType() {
		return type;
	}

	/** Builds the window on its tool: the data component, the actions and menu, the panel. */
	public void setContext(BitopToolContext context, long frameId) {
		createDataComponent(context);
		createStatusBar();
		initActions();
		setJMenuBar(createMenuBar());
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(dc.getPanel(), BorderLayout.CENTER);
		dc.componentReady(dc);
		dc.subscribe(null);
	}

	protected void createDataComponent(BitopToolContext context) {
	}

	protected void initActions() {
		actionRefresh = ActionFactory.createAction(ActionFactory.translate("REFRESH", getToolIdentifier()),
				(Icon) ActionFactory.getResource("gif_REFRESH", getToolIdentifier()), "refresh", this, listOfRemovableObject);
	}

	private JMenuBar createMenuBar() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu(ActionFactory.translate("FILE", getToolIdentifier()));
		for (Iterator it = actions().iterator(); it.hasNext();) {
			file.add((Action) it.next());
		}
		bar.add(file);
		return bar;
	}

	/** The window's actions, in the order they were made. */
	private List actions() {
		List l = new ArrayList();
		Class c = getClass();
		while (c != null && c != OptionListenerToolFrame.class) {
			java.lang.reflect.Field[] fs = c.getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				if (Action.class.isAssignableFrom(fs[i].getType())) {
					try {
						fs[i].setAccessible(true);
						Object a = fs[i].get(this);
						if (a != null) l.add(a);
					} catch (IllegalAccessException e) {
					}
				}
			}
			c = c.getSuperclass();
		}
		return l;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		JTable table = dc == null || dc.ui == null ? null : dc.ui.findTable();
		if ("refresh".equals(command)) {
			dc.refresh();
		} else if (("print".equals(command) || "printPreview".equals(command)) && table != null) {
			try {
				table.print(JTable.PrintMode.FIT_WIDTH, null, null, true, null, true);
			} catch (PrinterException ex) {
				setStatusBarText(ex.getMessage());
			}
		} else if ("excel".equals(command) && table != null) {
			// the rows as the table copies them (tab separated), which Excel pastes
			table.selectAll();
			TransferHandler.getCopyAction().actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "copy"));
			table.clearSelection();
			setStatusBarText(ActionFactory.translate("EXPORT_TO_EXCEL", getToolIdentifier()));
		} else {
			super.actionPerformed(e);
		}
	}

	@Override
	public String[] getFrameData() {
		List rows = new ArrayList();
		if (dc != null && dc.ui != null) {
			dc.ui.collectSettings(rows, getWindowType(), this);
		}
		String[] data = new String[rows.size()];
		for (int i = 0; i < data.length; i++) {
			StringBuffer sb = new StringBuffer(String.valueOf(rows.get(i)));
			sb.append("chain=").append(data.length == 1 ? -1 : i == 0 ? 1 : i == data.length - 1 ? 0 : 2).append(';');
			data[i] = sb.toString();
		}
		return data;
	}

	@Override
	public void setFrameData(String key, String value) {
		if (dc != null && dc.getPanel() != null) dc.ui.setFrameData(key, value);
	}

	@Override
	public void setFrameDataSetting() {
		if (dc != null && dc.ui != null) dc.ui.setFrameDataSetting();
		super.setFrameDataSetting();
	}

	@Override
	public void callDispose() {
		for (Iterator it = listOfRemovableObject.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Runnable) ((Runnable) o).run();
		}
		listOfRemovableObject.clear();
		if (dc != null) {
			dc.close();
			dc = null;
		}
		super.callDispose();
	}
}
