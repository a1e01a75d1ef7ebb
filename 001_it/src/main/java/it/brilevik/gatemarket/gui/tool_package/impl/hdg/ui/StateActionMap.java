/*
 * Works out which hedge actions to enable for the selected table rows. fillHdgActionEnablings
 * gives one row's flags from the parent row's connection statuses and offline flag, the row's
 * hedge state, whether the selection is at tree level 0, whether the instrument is in an ETF
 * composition, and the ALS level. getHdgActionEnablings runs that for each selected row, keeps a
 * flag TRUE only while every row gives TRUE, and writes the result into one static map that every
 * call reuses. The string constants are the keys of that map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui;

import it.brilevik.gatemarket.gui.tool_package.impl.hdg.HdgModel;
import it.brilevik.gatemarket.gui.ui.formatter.out.BooleanFormatter;

import java.util.HashMap;
import java.util.Map;

import unnamed.AlsState;
import unnamed.BasketInstrument;

public class StateActionMap {
   public static final String START_ACTION = "HDG_START";
   public static final String STOP_ACTION = "HDG_STOP";
   public static final String REM_ACTION = "HDG_REM";
   public static final String HEDGE_ACTION = "HEDGE";
   public static final String ACK_ALS_ACTION = "ACK_ALS";
   public static final String START_ALL_ACTION = "HDG_START_ALL";
   public static final String STOP_ALL_ACTION = "HDG_STOP_ALL";
   public static final String REM_ALL_ACTION = "HDG_REM_ALL";
   public static final String ACK_ALS_ALL_ACTION = "ACK_ALS_ALL";
   public static final String EXP_COLL_ALL_ACTION = "HDG_EXP_COLL_ALL";
   /**
    * Shared result map that getHdgActionEnablings clears and refills on every call and then
    * returns itself, so a caller holding an earlier result sees it change on the next call.
    */
   private static Map enablings = new HashMap();

   public StateActionMap() {
   }

   /**
    * Every map in rowData must hold a BasketInstrument under "ObjId". One level applies to the
    * whole selection. An empty rowData leaves all ten flags TRUE.
    */
   public static Map getHdgActionEnablings(Map[] rowData, int level, HdgModel tableModel) {
      boolean isTopLevel = level == 0;
      Boolean start = Boolean.TRUE;
      Boolean stop = Boolean.TRUE;
      Boolean rem = Boolean.TRUE;
      Boolean hedge = Boolean.TRUE;
      Boolean ackALS = Boolean.TRUE;
      Boolean startAll = Boolean.TRUE;
      Boolean stopAll = Boolean.TRUE;
      Boolean remAll = Boolean.TRUE;
      Boolean ackALSAll = Boolean.TRUE;
      Boolean expColl = Boolean.TRUE;
      Map enablingStruct = new HashMap();

      // an action stays enabled only if every selected row enables it
      for(int i = 0; i < rowData.length; ++i) {
         Map rowEnablings = rowData[i];
         // Reusing one scratch map means it must be cleared per row, so nothing from the previous
         // row is left behind.
         enablingStruct.clear();
         fillHdgActionEnablings(rowEnablings, isTopLevel, tableModel, enablingStruct);
         // Once a flag is FALSE the test skips it, so later rows cannot turn it back on. Example:
         // an Executed top-level composition row gives HDG_START FALSE, and a Started row after it
         // leaves it FALSE.
         if(start) start = (Boolean)enablingStruct.get("HDG_START");
         if(stop) stop = (Boolean)enablingStruct.get("HDG_STOP");
         if(rem) rem = (Boolean)enablingStruct.get("HDG_REM");
         if(hedge) hedge = (Boolean)enablingStruct.get("HEDGE");
         if(ackALS) ackALS = (Boolean)enablingStruct.get("ACK_ALS");
         if(startAll) startAll = (Boolean)enablingStruct.get("HDG_START_ALL");
         if(stopAll) stopAll = (Boolean)enablingStruct.get("HDG_STOP_ALL");
         if(remAll) remAll = (Boolean)enablingStruct.get("HDG_REM_ALL");
         if(ackALSAll) ackALSAll = (Boolean)enablingStruct.get("ACK_ALS_ALL");
         if(expColl) expColl = (Boolean)enablingStruct.get("HDG_EXP_COLL_ALL");
      }

      // The scratch map is finished with. The ten results are copied into the shared map under the
      // same keys.
      enablingStruct.clear();
      enablingStruct = null;
      enablings.clear();
      enablings.put("HDG_START", start);
      enablings.put("HDG_STOP", stop);
      enablings.put("HDG_REM", rem);
      enablings.put("HEDGE", hedge);
      enablings.put("ACK_ALS", ackALS);
      enablings.put("HDG_START_ALL", startAll);
      enablings.put("HDG_STOP_ALL", stopAll);
      enablings.put("HDG_REM_ALL", remAll);
      enablings.put("ACK_ALS_ALL", ackALSAll);
      enablings.put("HDG_EXP_COLL_ALL", expColl);
      return enablings;
   }

   /**
    * Fills enablingStruct with one row's ten flags. The status lookups and the later value reads
    * use the parent key, while the hedge state comes from the row's own instrument.
    */
   private static void fillHdgActionEnablings(Map rowData, boolean isTopLevel, HdgModel tableModel, Map enablingStruct) {
      BasketInstrument keyInst = (BasketInstrument) rowData.get("ObjId");
      BasketInstrument wrapperKey = (BasketInstrument)tableModel.getParentKeyObject(keyInst);
      String instStat = tableModel.getInstanceSubscrStatus(wrapperKey);
      String varStat = tableModel.getVarSubscrStatus(wrapperKey);
      String alertStat = tableModel.getAlertSubscrStatus(wrapperKey);
      String errStat = tableModel.getErrSubscrStatus(wrapperKey);
      // Row actions are allowed only if the parent is not offline and none of its four
      // subscription statuses is GK_SERVER_DOWN or CONNECTION_CRASH. Otherwise the else branch at
      // the end applies.
      if(!wrapperKey.isOffline() && !"GK_SERVER_DOWN".equals(instStat) && !"CONNECTION_CRASH".equals(instStat) && !"GK_SERVER_DOWN".equals(varStat) && !"CONNECTION_CRASH".equals(varStat) && !"GK_SERVER_DOWN".equals(alertStat) && !"CONNECTION_CRASH".equals(alertStat) && !"GK_SERVER_DOWN".equals(errStat) && !"CONNECTION_CRASH".equals(errStat)) {
         Boolean start = null;
         Boolean stop = null;
         Boolean rem = null;
         Boolean hedge = null;
         String state = keyInst.getHedgeState();
         boolean aSWavar = false;
         boolean alsActive = false;
         // ALS counts as active for any level other than 0, and that decides ACK_ALS wherever it
         // is set from alsActive.
         AlsState alsState = (AlsState)tableModel.getValueAt(wrapperKey, "ALS");
         alsActive = alsState.getLevel() != 0;
         String stgyInited = (String)tableModel.getValueAt(wrapperKey, "StgyInitialized");
         // A null or empty StgyInitialized value counts as false. Anything else goes through
         // BooleanFormatter.parseBoolean.
         boolean stgyIsInited = stgyInited != null && stgyInited.length() != 0?BooleanFormatter.parseBoolean(stgyInited):false;
         // Each state sets the same pattern at tree level 0: one set of row flags for composition
         // members, all row flags FALSE for non-members except the HEDGE rule in Started and
         // Suspended, and *_ALL flags that do not depend on membership. Below level 0, every state
         // turns off everything except ACK_ALS, which follows alsActive.
         if("Started".equals(state)) {
            if(isTopLevel) {
               // For a Started composition member, start, stop and remove are on, and ACK_ALS
               // follows alsActive.
               if(tableModel.isETFInComposition(keyInst)) {
                  enablingStruct.put("HDG_START", Boolean.TRUE);
                  enablingStruct.put("HDG_STOP", Boolean.TRUE);
                  enablingStruct.put("HDG_REM", Boolean.TRUE);
                  enablingStruct.put("HEDGE", stgyIsInited?Boolean.TRUE:(aSWavar?Boolean.FALSE:Boolean.TRUE));
                  enablingStruct.put("ACK_ALS", alsActive);
               } else {
                  // A top-level instrument outside a composition loses start, stop, remove and
                  // ACK_ALS, but HEDGE uses the same expression as for a member.
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.FALSE);
                  enablingStruct.put("HDG_REM", Boolean.FALSE);
                  enablingStruct.put("HEDGE", stgyIsInited?Boolean.TRUE:(aSWavar?Boolean.FALSE:Boolean.TRUE));
                  enablingStruct.put("ACK_ALS", Boolean.FALSE);
               }

               // All three bulk actions are on for any Started top-level row, whether it is a
               // composition member or not.
               enablingStruct.put("HDG_START_ALL", Boolean.TRUE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.TRUE);
               enablingStruct.put("HDG_REM_ALL", Boolean.TRUE);
            } else {
               // Child rows never enable hedge commands here. Only ALS acknowledgement stays
               // possible.
               enablingStruct.put("HDG_START", Boolean.FALSE);
               enablingStruct.put("HDG_STOP", Boolean.FALSE);
               enablingStruct.put("HDG_REM", Boolean.FALSE);
               enablingStruct.put("HEDGE", Boolean.FALSE);
               enablingStruct.put("ACK_ALS", alsActive);
               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_REM_ALL", Boolean.FALSE);
            }
         } else if("Suspended".equals(state)) {
            if(isTopLevel) {
               if(tableModel.isETFInComposition(keyInst)) {
                  enablingStruct.put("HDG_START", Boolean.TRUE);
                  enablingStruct.put("HDG_STOP", Boolean.TRUE);
                  enablingStruct.put("HDG_REM", Boolean.TRUE);
                  enablingStruct.put("HEDGE", stgyIsInited?Boolean.TRUE:(aSWavar?Boolean.FALSE:Boolean.TRUE));
                  enablingStruct.put("ACK_ALS", alsActive);
               } else {
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.FALSE);
                  enablingStruct.put("HDG_REM", Boolean.FALSE);
                  enablingStruct.put("HEDGE", stgyIsInited?Boolean.TRUE:(aSWavar?Boolean.FALSE:Boolean.TRUE));
                  enablingStruct.put("ACK_ALS", Boolean.FALSE);
               }

               enablingStruct.put("HDG_START_ALL", Boolean.TRUE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.TRUE);
               enablingStruct.put("HDG_REM_ALL", Boolean.TRUE);
            } else {
               enablingStruct.put("HDG_START", Boolean.FALSE);
               enablingStruct.put("HDG_STOP", Boolean.FALSE);
               enablingStruct.put("HDG_REM", Boolean.FALSE);
               enablingStruct.put("HEDGE", Boolean.FALSE);
               enablingStruct.put("ACK_ALS", alsActive);
               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_REM_ALL", Boolean.FALSE);
            }
         } else if("Executed".equals(state)) {
            if(isTopLevel) {
               if(tableModel.isETFInComposition(keyInst)) {
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.TRUE);
                  enablingStruct.put("HDG_REM", Boolean.TRUE);
                  enablingStruct.put("HEDGE", Boolean.FALSE);
                  enablingStruct.put("ACK_ALS", alsActive);
               } else {
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.FALSE);
                  enablingStruct.put("HDG_REM", Boolean.FALSE);
                  enablingStruct.put("HEDGE", Boolean.FALSE);
                  enablingStruct.put("ACK_ALS", Boolean.FALSE);
               }

               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.TRUE);
               enablingStruct.put("HDG_REM_ALL", Boolean.TRUE);
            } else {
               enablingStruct.put("HDG_START", Boolean.FALSE);
               enablingStruct.put("HDG_STOP", Boolean.FALSE);
               enablingStruct.put("HDG_REM", Boolean.FALSE);
               enablingStruct.put("HEDGE", Boolean.FALSE);
               enablingStruct.put("ACK_ALS", alsActive);
               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_REM_ALL", Boolean.FALSE);
            }
         } else if("Stopped".equals(state)) {
            if(isTopLevel) {
               if(tableModel.isETFInComposition(keyInst)) {
                  enablingStruct.put("HDG_START", Boolean.TRUE);
                  enablingStruct.put("HDG_STOP", Boolean.TRUE);
                  enablingStruct.put("HDG_REM", Boolean.TRUE);
                  enablingStruct.put("HEDGE", Boolean.FALSE);
                  enablingStruct.put("ACK_ALS", alsActive);
               } else {
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.FALSE);
                  enablingStruct.put("HDG_REM", Boolean.FALSE);
                  enablingStruct.put("HEDGE", Boolean.FALSE);
                  enablingStruct.put("ACK_ALS", Boolean.FALSE);
               }

               enablingStruct.put("HDG_START_ALL", Boolean.TRUE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.TRUE);
               enablingStruct.put("HDG_REM_ALL", Boolean.TRUE);
            } else {
               enablingStruct.put("HDG_START", Boolean.FALSE);
               enablingStruct.put("HDG_STOP", Boolean.FALSE);
               enablingStruct.put("HDG_REM", Boolean.FALSE);
               enablingStruct.put("HEDGE", Boolean.FALSE);
               enablingStruct.put("ACK_ALS", alsActive);
               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_REM_ALL", Boolean.FALSE);
            }
         } else if("Invalid".equals(state)) {
            if(isTopLevel) {
               if(tableModel.isETFInComposition(keyInst)) {
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.FALSE);
                  enablingStruct.put("HDG_REM", Boolean.TRUE);
                  enablingStruct.put("HEDGE", Boolean.FALSE);
                  enablingStruct.put("ACK_ALS", alsActive);
               } else {
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.FALSE);
                  enablingStruct.put("HDG_REM", Boolean.FALSE);
                  enablingStruct.put("HEDGE", Boolean.FALSE);
                  enablingStruct.put("ACK_ALS", Boolean.FALSE);
               }

               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_REM_ALL", Boolean.TRUE);
            } else {
               enablingStruct.put("HDG_START", Boolean.FALSE);
               enablingStruct.put("HDG_STOP", Boolean.FALSE);
               enablingStruct.put("HDG_REM", Boolean.FALSE);
               enablingStruct.put("HEDGE", Boolean.FALSE);
               enablingStruct.put("ACK_ALS", alsActive);
               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_REM_ALL", Boolean.FALSE);
            }
         } else if("Error".equals(state)) {
            if(isTopLevel) {
               if(tableModel.isETFInComposition(keyInst)) {
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.FALSE);
                  enablingStruct.put("HDG_REM", Boolean.TRUE);
                  enablingStruct.put("HEDGE", Boolean.FALSE);
                  enablingStruct.put("ACK_ALS", alsActive);
               } else {
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.FALSE);
                  enablingStruct.put("HDG_REM", Boolean.FALSE);
                  enablingStruct.put("HEDGE", Boolean.FALSE);
                  enablingStruct.put("ACK_ALS", Boolean.FALSE);
               }

               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_REM_ALL", Boolean.TRUE);
            } else {
               enablingStruct.put("HDG_START", Boolean.FALSE);
               enablingStruct.put("HDG_STOP", Boolean.FALSE);
               enablingStruct.put("HDG_REM", Boolean.FALSE);
               enablingStruct.put("HEDGE", Boolean.FALSE);
               enablingStruct.put("ACK_ALS", alsActive);
               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_REM_ALL", Boolean.FALSE);
            }
         } else if("Recovery".equals(state)) {
            if(isTopLevel) {
               if(tableModel.isETFInComposition(keyInst)) {
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.FALSE);
                  enablingStruct.put("HDG_REM", Boolean.FALSE);
                  enablingStruct.put("HEDGE", Boolean.FALSE);
                  enablingStruct.put("ACK_ALS", alsActive);
               } else {
                  enablingStruct.put("HDG_START", Boolean.FALSE);
                  enablingStruct.put("HDG_STOP", Boolean.FALSE);
                  enablingStruct.put("HDG_REM", Boolean.FALSE);
                  enablingStruct.put("HEDGE", Boolean.FALSE);
                  enablingStruct.put("ACK_ALS", Boolean.FALSE);
               }

               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_REM_ALL", Boolean.FALSE);
            } else {
               enablingStruct.put("HDG_START", Boolean.FALSE);
               enablingStruct.put("HDG_STOP", Boolean.FALSE);
               enablingStruct.put("HDG_REM", Boolean.FALSE);
               enablingStruct.put("HEDGE", Boolean.FALSE);
               enablingStruct.put("ACK_ALS", alsActive);
               enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
               enablingStruct.put("HDG_REM_ALL", Boolean.FALSE);
            }
         }

         // These two are set TRUE after the state chain, so they are on for every row that passes
         // the connection check.
         enablingStruct.put("ACK_ALS_ALL", true);
         enablingStruct.put("HDG_EXP_COLL_ALL", true);
         state = null;
         alsState = null;
         stgyInited = null;
      } else {
         // With the parent offline or any subscription down or crashed, every hedge command is
         // off. Acknowledging ALS and expand/collapse stay on, and here ACK_ALS is TRUE without
         // looking at the ALS level.
         enablingStruct.put("HDG_START", Boolean.FALSE);
         enablingStruct.put("HDG_STOP", Boolean.FALSE);
         enablingStruct.put("HDG_REM", Boolean.FALSE);
         enablingStruct.put("HEDGE", Boolean.FALSE);
         enablingStruct.put("ACK_ALS", Boolean.TRUE);
         enablingStruct.put("HDG_START_ALL", Boolean.FALSE);
         enablingStruct.put("HDG_STOP_ALL", Boolean.FALSE);
         enablingStruct.put("HDG_REM_ALL", Boolean.FALSE);
         enablingStruct.put("ACK_ALS_ALL", true);
         enablingStruct.put("HDG_EXP_COLL_ALL", true);
      }

   }
}
