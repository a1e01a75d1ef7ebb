/*
 * Holds one market message's settings as plain properties: the UnitDelivery2 info, market and
 * sub-market, class name and data, a tag, an active flag and a list of filter strings. Callers
 * fill it through the setters and add, and nothing is validated. Every reference field stays null
 * until it is set, except the list, which starts empty; active starts false.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.util.ArrayList;
import java.util.List;

import unnamed.UnitDelivery2;

class MarketMessageData {

  private UnitDelivery2 messageInfo;
  private String market;
  private String subMarket;
  private String className;
  private String classData;
  /**
   * Package-private as well as exposed through isActive and setActive, so classes in this package
   * can also write it directly.
   */
  boolean active = false;
  private String tag;
  /**
   * status has no accessor; only code in this package can read or write it, and it starts null.
   */
  String status;
  /**
   * Raw list of the filter strings appended by add; duplicates and nulls are kept in insertion
   * order.
   */
  private List list = new ArrayList();

  public boolean isActive() {
    return active;
  }

  public String getSubMarket() {
    return subMarket;
  }

  public void setSubMarket(String subMarket) {
    this.subMarket = subMarket;
  }

  public MarketMessageData() {
  }

  public String getMarket() {
    return market;
  }

  public void setMarket(String market) {
    this.market = market;
  }

  public UnitDelivery2 getMessageInfo() {
    return messageInfo;
  }

  public void setMessageInfo(UnitDelivery2 messageInfo) {
    this.messageInfo = messageInfo;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public java.lang.String getTag() {
    return tag;
  }

  public void add(String marketMessageFilter) {
    list.add(marketMessageFilter);
  }

  /**
   * Returns the live list rather than a copy, so the caller's changes are seen by this object.
   */
  public java.util.List getList() {
    return this.list;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setClassName(java.lang.String className) {
    this.className = className;
  }

  public void setClassData(java.lang.String classData) {
    this.classData = classData;
  }

  public java.lang.String getClassData() {
    return classData;
  }

  public java.lang.String getClassName() {
    return className;
  }
}
