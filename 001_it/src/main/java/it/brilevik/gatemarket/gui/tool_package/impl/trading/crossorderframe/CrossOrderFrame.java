package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossorderframe;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowApi;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.OrderMessage;

/**
 * A cross order asked from another window: its fields, one a row, and Send, which submits the
 * cross order through the trading tool, or Cancel.
 */
public class CrossOrderFrame extends ToolFrame implements ActionListener {

	private final TradingWindowApi tool;
	private final OrderMessage order;
	private final JButton send = new JButton("Send");
	private final JButton cancel = new JButton("Cancel");

	public CrossOrderFrame(TradingWindowApi tool, OrderMessage order) {
		this.tool = tool;
		this.order = order;
		setTitle("Cross Order");
		DefaultTableModel fields = new DefaultTableModel(new Object[] {"Field", "Value"}, 0);
		List names = order.getPropertyNames();
		for (int i = 0; i < names.size(); i++) {
			fields.addRow(new Object[] {names.get(i), order.getProperty((String) names.get(i))});
		}
		JTable table = new JTable(fields);
		table.setEnabled(false);
		JPanel buttons = new JPanel();
		buttons.add(send);
		buttons.add(cancel);
		send.addActionListener(this);
		cancel.addActionListener(this);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(350, 300);
		setInCenterOfScreen(this);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == send) {
			tool.applyOrder(order);
		}
		dispose();
	}
}
