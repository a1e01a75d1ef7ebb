/*
 * Applies one named field value to the matching control of an OrderEntryPanel4, then refreshes the
 * order detail. The key picks the target: price or rate, size, lifetime, expiry date or time,
 * remaining capacity, account type, order ID, trader, or price condition. An unknown key changes
 * nothing but still triggers the refresh. A null value does nothing. A special price clears the
 * price through the panel's listener and returns before the refresh.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.text.ParseException;
import java.util.List;

class FieldValueUpdater implements Runnable {
  final String value;

  final String key;

  final OrderEntryPanel4 panel;

  FieldValueUpdater(final OrderEntryPanel4 panel, final String value,
      final String key) {
    this.panel = panel;
    this.value = value;
    this.key = key;
  }

  @Override
  public void run() {
    if (this.value == null)
      return;
    if ((this.key.equals("Price")) || (this.key.equals("Rate"))) {
      if (FieldMapBuilder.isSpecialPrice(this.value)) {
        this.panel.gPanelListner.clearPrice();
        return;
      } else
        this.panel.price.setText(this.value);
    } else if (this.key.equals("Size"))
      this.panel.size.setText(this.value);
    else if (this.key.equals("LifeTime")) {
      // The lifetime text is parsed to a code, and the combo gets the LifeTimeType for that code.
      final LifeTimeType lt = LifeTimeType.fromCode(FieldFormatter.parseLifeTime(this.value));
      this.panel.lifeTime.setSelectedItem(lt);
    } else if ((this.key.equals("ExpireDate")) || (this.key.equals("ExpireTime"))) {
      final Object current = this.panel.lifeTime.getSelectedItem();
      if ((current instanceof LifeTimeType)) {
        // A fresh LifeTimeType with the current code carries the date, so the selected item itself
        // is not changed. Because null was excluded above, only an empty string clears the date.
        final LifeTimeType s = new LifeTimeType(((LifeTimeType) current)
            .getCode());
        try {
          s.setDate((this.value == null) || (this.value.length() == 0) ? null
              : s.parse(this.value));
          this.panel.lifeTime.setSelectedItem(s);
        } catch (final ParseException e) {
          e.printStackTrace();
        }
      } else
        System.err.println("Invalid Lifetime " + current);
    } else if (this.key.equals("RemCapacity"))
      this.panel.remCapacity = this.value;
    else if (this.key.equals("OwnThirdParty"))
      this.panel.accountType.setValue(this.value);
    else if (this.key.equals("OrderID"))
      this.panel.orderID.setText(this.value);
    else if (this.key.equals("TraderID")) {
      final int traderMode = this.panel.getToolMode();
      final Instrument tool = this.panel.getTool();
      boolean found = false;
      // Modes 2 and 3 look up the member by the full value; without an instrument the combo is
      // left unchanged.
      if ((traderMode == 2) || (traderMode == 3)) {
        if (tool != null) {
          final MemberEntry m = MemberConfig.getInstance(
              (List) null, (ToolConfig) null,
              (ToolIdentifier) null).getMember(
              this.value, tool.getMarketId());
          this.panel.traderID.setSelectedItem(m);
        }
      } else {
        // One-element array that findByPrefix or findByCode fills with the matching member.
        final MemberEntry[] ret = new MemberEntry[1];
        String tt = null;
        // A value longer than four characters is searched by its first four, e.g. "ABCD12" by
        // "ABCD", and is kept in traderIDValue only in mode 1. Shorter values are searched by full
        // code and clear traderIDValue.
        if (this.value != null && this.value.length() > 4) {
          tt = this.value.substring(0, 4);
          this.panel.traderIDValue = this.panel.getToolMode() == 1 ? this.value
              : null;
          if (tool != null)
            found = MemberConfig.getInstance(
                (List) null, (ToolConfig) null,
                (ToolIdentifier) null).findByPrefix(
                tt, ret, tool.getMarketId());
        } else {
          this.panel.traderIDValue = null;
          if (tool != null)
            found = MemberConfig.getInstance(
                (List) null, (ToolConfig) null,
                (ToolIdentifier) null).findByCode(
                this.value, ret, tool.getMarketId());
        }
        // With no match, the full value is looked up through getMember instead.
        if (found)
          this.panel.traderID.setSelectedItem(ret[0]);
        else if (tool != null)
          this.panel.traderID.setSelectedItem(MemberConfig.getInstance(
              (List) null, (ToolConfig) null,
              (ToolIdentifier) null).getMember(
              this.value, tool.getMarketId()));
        // In mode 1 the trader combo is locked once a member was found and stays editable
        // otherwise.
        if (this.panel.getToolMode() == 1)
          this.panel.traderID.setEnabled(!found);
      }
    } else if ((this.key.equals(OrderFields.PRICE_CONDITION)) && (this.value != null))
      if ((this.value.equals("At any price")) || (this.value.equals("W")))
        this.panel.anyPrice.setSelected(true);
      else if ((this.value.equals(GuiConstants.MARKET_ORDER))
          || (this.value.equals(GuiConstants.MARKET_ORDER_CODE)))
        this.panel.marketOrder.setSelected(true);
    this.panel.updateOrderDetail();
  }
}
