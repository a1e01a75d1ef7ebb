/*
 * Turns binary replies of the UsersConnectionMonitor_R class into row updates for a
 * ConnectionMonitoringPanel, and hands every other class to the superclass. Each reply is decoded
 * into a map keyed by field id as text. It is then checked for the MM code, account and time
 * fields, given MMCode and SID entries, and keyed by those three values joined with backslashes.
 * When the tool's messages change, the panel re-applies its filters before the superclass handles
 * the update.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.gdfutil.GdfField;
import it.brilevik.gatemarket.util.gdfutil.GdfNull;
import it.brilevik.gatemarket.util.gdfutil.GdfDecoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;

import unnamed.DataComponent;
import unnamed.DataEvent;
import unnamed.ServerEntry2;
import unnamed.SessionChannel;

public class ConnectionMonitoringDataComponent extends BitopToolDataComponent{

	public ConnectionMonitoringDataComponent(String typeName, SessionChannel r,
			ToolIdentifier tid, ToolFrame toolFrame) {
		super(typeName, r,tid,toolFrame);
	}
	
	@Override
	protected BitopToolPanel createPanel() {
		// Each component gets its own ConnectionMonitoringPanel, built with this component as its
		// context.
		return new ConnectionMonitoringPanel(this);
	}
	@Override
	protected void destroy() {
	}

	/** The filter applied: the table takes the time and states filters and the window subscribes anew. */
	@Override
	public void messagesUpdated(DataComponent component, TreeMap messages) {
		if (ui instanceof ConnectionMonitoringPanel) ((ConnectionMonitoringPanel) ui).applyFilters();
		super.messagesUpdated(component, messages);
	}

	@Override
	public void onSubscribedBinaryData(final DataEvent fb) {
		final String className = fb.getClassName();
		final byte[] data = fb.getData();
		
		if ("UsersConnectionMonitor_R".equals(className)) {
			// An empty or missing payload produces no row and no log entry.
			if (data == null || data.length <= 0) {
				return;
			}
			
			// Field ids become string keys so they can be looked up with String.valueOf of the
			// constants below; a repeated id keeps the last value decoded.
			final Iterator iter = GdfDecoder.decode(data);
			final Map m = new HashMap();
			while (iter.hasNext()) {
				final GdfField u = (GdfField)iter.next();
				m.put(String.valueOf(u.getFieldId()), u.getValue());
			}

			if (this.isLog(Level.CONFIG)) {
				this.log(Level.CONFIG, "ConnectionMonitoringDataComponent::onSubscribeBinaryData. Values received "+m);
			}

			// The MM code, account and time fields are all required, since each is part of the row
			// key; a missing or GdfNull value for any of them logs at SEVERE and drops the whole
			// reply.
			Object mmCode = m.get(String.valueOf(GuiConstants.FIELD_MM_CODE));

			if (mmCode == null || (mmCode instanceof GdfNull)) {
				this.log(Level.SEVERE, "ConnectionMonitoringDataComponent::onSubscribeBinaryData. Missing value for field <"+GuiConstants.FIELD_MM_CODE+">");
				return;
			}

			Object account = m.get(String.valueOf(BitopToolConstants.FIELD_ACCOUNT));
			
			if (account == null || (account instanceof GdfNull)) {
				this.log(Level.SEVERE, "ConnectionMonitoringDataComponent::onSubscribeBinaryData. Missing value for field <"+BitopToolConstants.FIELD_ACCOUNT+">");
				return;
			}
			
			
			Object time = m.get(String.valueOf(BitopToolConstants.TIME_FIELD_ID));
			
			if (time == null || (time instanceof GdfNull)) {
				this.log(Level.SEVERE, "ConnectionMonitoringDataComponent::onSubscribeBinaryData. Missing value for field <"+BitopToolConstants.TIME_FIELD_ID+">");
				return;
			}
			
			// SID carries the OBJ_ID property of the event; the panel keeps it in a hidden column
			// and reads it back to look up a row's subscription status.
			m.put("MMCode", mmCode);
			m.put("SID", fb.getProperties().getProperty("OBJ_ID"));

			// Example: MM code M1, account A7 and time T give the key M1\A7\T, so a later reply
			// with the same three values updates that row instead of adding a new one.
			final String k = buildKey(mmCode, account, time);
			final String tempTime = String.valueOf(BitopToolConstants.FIELD_TIME_VALUE);
			// The time-value field is replaced by its normalized form before the row is submitted;
			// the cast expects that field to decode as a String.
			m.put(tempTime, BitopToolConstants.normalizeValue((String)m.get(tempTime)));
			this.ui.submitRowUpdate(k, m);
		} else {
			super.onSubscribedBinaryData(fb);
		}
	}

	/**
	 * Joins the three values with one backslash between each; StringBuilder.append writes a null
	 * part as the text null.
	 */
	private String buildKey(final Object mkuid, final Object instrSymbol, final Object trdTyp) {
		final StringBuilder sb = new StringBuilder();
		sb.append(mkuid).append('\\').append(instrSymbol).append('\\').append(trdTyp);
		return sb.toString();
	}

	@Override
	public String getDataClassName() {
		return "UsersConnectionMonitor";
	}

	@Override
	public boolean isAcceptable(ServerEntry2 id) {
		return BitopToolConstants.isAcceptable(id);
	}
}
