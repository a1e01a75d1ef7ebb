package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util.DetailPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

import unnamed.Constants;
import unnamed.ConfigLoader;
import unnamed.MemberPanel;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.util.ResourceLoader;
import unnamed.TradeConstants;

public class RemitTransactionReportingTool extends TradeConstants
{
  public static String[] currencyCodes;
  public static String inquireMembersSubject;
  public static String notifyMembersSubject;
  public static String inquireTransactionsSubject;
  public static String notifyTransactionsSubject;
  public static String subscribeTransactionsSubject;
  public static String notifyTransactionsSubject2;
  public static String inquireTransactionHistorySubject;
  public static String notifyTransactionHistorySubject;
  public static String inquireTransactionActivitySubject;
  public static String notifyTransactionActivitySubject;
  public static String subscribeTransactionActivitySubject;
  public static String notifyTransactionActivitySubject2;
  public static String inquireFilesSubject;
  public static String notifyFilesSubject;
  public static String subscribeFilesSubject;
  public static String notifyFilesSubject2;
  public static String inquireFileHistorySubject;
  public static String notifyFileHistorySubject;
  public static String subscribeServiceMemberStatusSubject;
  public static String notifyServiceMemberStatusSubject;
  public static String tradeStatusField;
  public static String toolName;
  public static String operationField;
  public static String transactionReportingMktIdField;
  public static String SEP;
  public static String serviceIdField;
  public static String typeField;
  public static String fileField;
  public static String txt;
  public static String logExtension;
  public static String csvExtension;
  public static String xmlExtension;
  public static String transactionsViewerTab;
  public static String filesViewerTab;
  public static String transactionActivityViewerTab;
  public static Dimension defaultSize;
  public static boolean enabled;
  public static String fixStatusField;
  public static String fixSourceField;
  public static Map iconMap;
  public static String transactionActivityMessageIdField;
  public static String dateField;
  public static String timeField;
  public static String userField;
  public static String messageField;
  public static List messageTypes;
  public static String statusCaption;
  public static String insertDateCaption;
  public static String cancelCaption;
  public static String okCaption;
  public static String keepWndOpenedCaption;
  public static String insertTimeCaption;
  public static String reportTypeLabel;
  public static String reportTypeTrade;
  public static String reportTypePosition;
  public static String reportTypeLifecycle;
  public static List reportTypes;
  public static String typeInformation;
  public static String typeWarning;
  public static String typeError;
  public static String codeZero;
  public static String codeOne;
  public static String codeTwo;
  public static String sourceManual;
  public static String sourceFile;
  public static String sourceFix;
  public static String sourceFileSftp;
  public static String sourceService;
  public static String sourceAutomatic;
  public static String levelOne;
  public static String levelTwo;
  public static String levelThree;
  public static String levelFour;
  public static String levelFive;
  public static String levelSix;
  public static String transactionStatusAborted;
  public static String transactionStatusWaitingValidation;
  public static String transactionStatusStored;
  public static String transactionStatusWaitingTrResponse;
  public static String transactionStatusOk;
  public static String transactionStatusException;
  public static String transactionStatusSendError;
  public static String transactionStatusWaitingAck;
  public static String stepOne;
  public static String stepTwo;
  public static String stepThree;
  public static String stepFour;
  public static String stepFive;
  public static String stepSix;
  public static String stepSeven;
  public static String stepEight;
  public static String emptyText;
  public static List utcOffsets;
  public static List sources;
  public static List transactionStatuses;
  public static String lastUpTimeLabel;
  public static String lastUpDateLabel;
  public static String fixSeqNo;
  public static final String flagOn = "1";
  public static final String flagOff = "0";
  public static String tabGroupName;
  public static String toggleViewProperty;
  public static String WINDOW_PROPERTY;
  public static String splitLocationProperty;
  public static final String filterPrefix = "FLT";
  public static List fileSources;
  public static String colorKeyPrefix;
  public static Map prefixedColorMap;
  public static Map colorMap;
  private static final String colorEntryPrefix = "COL_";
  public static ImageIcon rootIcon;
  public static ImageIcon memberIcon;
  public static ImageIcon member2Icon;
  public static ImageIcon memberBwIcon;
  public static ImageIcon member2BwIcon;
  public static String saveAsTemplateLabel;
  public static String fieldTaskName;
  public static String fieldActive;
  public static String fieldCommand;
  public static final String inquireServersKey = "Inquire.System.ClientServiceServers";
  public static final String notifyServersKey = "Notify.System.ClientServiceServers";
  public static String fieldTaskDs;
  public static String fieldTaskId;
  public static String eventSeqNumField;
  public static final String fileTypeName = "File";
  public static final String messageTypeName = "Message";
  public static String trxTotField;
  public static String trxWaitField;
  public static String trxOkField;
  public static String trxErrSField;
  public static String trxErrTField;
  public static String trxTotAlt;
  public static String trxWaitAlt;
  public static String trxOkAlt;
  public static String trxErrSAlt;
  public static String trxErrTAlt;
  public static String inquireCsTasksSubject;
  public static List codeTypes;
  public static List tradingCapacities;
  public static List buySellIndicators;
  public static List initiatorAggressors;
  public static List orderTypes;
  public static List orderStatuses;
  public static List orderConditions;
  public static List orderDurations;
  public static List contractTypes;
  public static List energyCommodityTypes;
  public static List settlementMethods;
  public static List optionStyles;
  public static List optionTypes;
  public static List durations;
  public static List loadTypes;
  public static List daysOfTheWeek;
  public static List actionTypes;
  public static List deliveryCapacityUnits;
  public static String keyIdField;
  public static String userColumn;
  public static String insertDateField;
  public static String insertTimeField;
  public static String lastUpdDateField;
  public static String lastUpdTimeField;
  public static String fileNameField;
  public static String fileRowNumField;
  public static String errorIdField;
  public static String eventDescField;
  public static String targetFileField;
  public static String targetRowNumField;
  public static String dwhSourceField;
  public static String dwhTradeDateField;
  public static String dwhLinkIdentifierField;
  public static String dwhMessageSequenceNumberField;
  public static String keyIdAlt;
  public static String marketParticipantIdField;
  public static String marketParticipantIdCodeTypeField;
  public static String traderIdField;
  public static String counterpartyIdField;
  public static String counterpartyIdCodeTypeField;
  public static String reportingEntityIdField;
  public static String reportingEntityIdCodeTypeField;
  public static String beneficiaryIdField;
  public static String beneficiaryIdCodeTypeField;
  public static String tradingCapacityField;
  public static String buySellIndicatorField;
  public static String initiatorAggressorField;
  public static String orderIdField;
  public static String orderTypeField;
  public static String orderConditionField;
  public static String orderStatusField;
  public static String minimumExecutionVolumeField;
  public static String priceLimitField;
  public static String undisclosedVolumeField;
  public static String orderDurationField;
  public static String contractIdField;
  public static String contractNameField;
  public static String contractTypeField;
  public static String energyCommodityTypeField;
  public static String underlyingSymbolField;
  public static String settlementMethodField;
  public static String ompIdField;
  public static String contractTradingHoursField;
  public static String lastTradingDateTimeField;
  public static String transactionTimestampField;
  public static String uniqueTransactionIdField;
  public static String linkedTransactionIdField;
  public static String linkedOrderIdField;
  public static String voiceBrokeredField;
  public static String priceField;
  public static String punField;
  public static String priceCurrencyField;
  public static String notionalAmountField;
  public static String notionalCurrencyField;
  public static String quantityField;
  public static String totalNotionalContractQuantityField;
  public static String quantityUnitField;
  public static String terminationDateField;
  public static String optionStyleField;
  public static String optionTypeField;
  public static String optionExerciseDateField;
  public static String optionStrikePriceField;
  public static String deliveryPointZoneField;
  public static String deliveryStartDateField;
  public static String deliveryEndDateField;
  public static String durationField;
  public static String loadTypeField;
  public static String daysOfTheWeekField;
  public static String loadDeliveryIntervalsField;
  public static String deliveryCapacityField;
  public static String quantityUnitDeliveryField;
  public static String priceTimeIntervalQuantityField;
  public static String actionTypeField;
  public static String keyIdLabel;
  public static String sourceLabel;
  public static String userLabel;
  public static String statusLabel;
  public static String insertDateLabel;
  public static String insertTimeLabel;
  public static String lastUpdateDateLabel;
  public static String lastUpdateTimeLabel;
  public static String fileLabel;
  public static String fileRowNumberLabel;
  public static String errorIdLabel;
  public static String eventDescriptionLabel;
  public static String targetFileLabel;
  public static String targetFileRowNumberLabel;
  public static String dwhSourceLabel;
  public static String dwhTradeDateLabel;
  public static String dwhLinkIdentifierLabel;
  public static String dwhMessageSequenceNumberLabel;
  public static String marketParticipantIdLabel;
  public static String marketParticipantIdCodeTypeLabel;
  public static String traderIdLabel;
  public static String counterpartyIdLabel;
  public static String counterpartyIdCodeTypeLabel;
  public static String reportingEntityIdLabel;
  public static String reportingEntityIdCodeTypeLabel;
  public static String beneficiaryIdLabel;
  public static String beneficiaryIdCodeTypeLabel;
  public static String tradingCapacityLabel;
  public static String buySellIndicatorLabel;
  public static String initiatorAggressorLabel;
  public static String orderIdLabel;
  public static String orderTypeLabel;
  public static String orderConditionLabel;
  public static String orderStatusLabel;
  public static String minimumExecutionVolumeLabel;
  public static String priceLimitLabel;
  public static String undisclosedVolumeLabel;
  public static String orderDurationLabel;
  public static String contractIdLabel;
  public static String contractNameLabel;
  public static String contractTypeLabel;
  public static String energyCommodityTypeLabel;
  public static String underlyingSymbolLabel;
  public static String settlementMethodLabel;
  public static String ompIdLabel;
  public static String contractTradingHoursLabel;
  public static String lastTradingDateTimeLabel;
  public static String transactionTimestampLabel;
  public static String uniqueTransactionIdLabel;
  public static String linkedTransactionIdLabel;
  public static String linkedOrderIdLabel;
  public static String voiceBrokeredLabel;
  public static String priceLabel;
  public static String punLabel;
  public static String priceCurrencyLabel;
  public static String notionalAmountLabel;
  public static String notionalCurrencyLabel;
  public static String quantityLabel;
  public static String totalNotionalContractQuantityLabel;
  public static String quantityUnitLabel;
  public static String terminationDateLabel;
  public static String optionStyleLabel;
  public static String optionTypeLabel;
  public static String optionExerciseDateLabel;
  public static String optionStrikePriceLabel;
  public static String deliveryPointZoneLabel;
  public static String deliveryStartDateLabel;
  public static String deliveryEndDateLabel;
  public static String durationLabel;
  public static String loadTypeLabel;
  public static String daysOfTheWeekLabel;
  public static String loadDeliveryIntervalsLabel;
  public static String deliveryCapacityLabel;
  public static String quantityUnitDeliveryLabel;
  public static String priceTimeIntervalQuantityLabel;
  public static String actionTypeLabel;
  public static String codeTypeAceCode;
  public static String codeTypeLeiCode;
  public static String codeTypeBicCode;
  public static String codeTypeEicCode;
  public static String codeTypeGlnCode;
  public static String tradingCapacityPrincipalCode;
  public static String tradingCapacityAgentCode;
  public static String buySellBuyCode;
  public static String buySellSellCode;
  public static String buySellBsCode;
  public static String initiatorICode;
  public static String initiatorACode;
  public static String initiatorSCode;
  public static String orderTypeBloCode;
  public static String orderTypeConCode;
  public static String orderTypeComCode;
  public static String orderTypeExcCode;
  public static String orderTypeFhrCode;
  public static String orderTypeIoiCode;
  public static String orderTypeLimCode;
  public static String orderTypeLinCode;
  public static String orderTypeLisCode;
  public static String orderTypeMarCode;
  public static String orderTypeMtlCode;
  public static String orderTypeSmaCode;
  public static String orderTypeSprCode;
  public static String orderTypeStpCode;
  public static String orderTypeVblCode;
  public static String orderTypeOthCode;
  public static String orderConditionAonCode;
  public static String orderConditionFafCode;
  public static String orderConditionFakCode;
  public static String orderConditionFokCode;
  public static String orderConditionHvoCode;
  public static String orderConditionMevCode;
  public static String orderConditionOcoCode;
  public static String orderConditionPreCode;
  public static String orderConditionPriCode;
  public static String orderConditionPtrCode;
  public static String orderConditionSloCode;
  public static String orderConditionOthCode;
  public static String orderStatusActCode;
  public static String orderStatusCovCode;
  public static String orderStatusExpCode;
  public static String orderStatusMacCode;
  public static String orderStatusPmaCode;
  public static String orderStatusRefCode;
  public static String orderStatusSusCode;
  public static String orderStatusWitCode;
  public static String orderStatusOthCode;
  public static String orderDurationDayCode;
  public static String orderDurationGtcCode;
  public static String orderDurationGtdCode;
  public static String orderDurationGttCode;
  public static String orderDurationSesCode;
  public static String orderDurationOthCode;
  public static String contractTypeAuCode;
  public static String contractTypeCoCode;
  public static String contractTypeFwCode;
  public static String contractTypeFuCode;
  public static String contractTypeOpCode;
  public static String contractTypeOpFwCode;
  public static String contractTypeOpFuCode;
  public static String contractTypeOpSwCode;
  public static String contractTypeSpCode;
  public static String contractTypeSwCode;
  public static String contractTypeOtCode;
  public static String energyNgCode;
  public static String energyElCode;
  public static String settlementPCode;
  public static String settlementOCode;
  public static String settlementCCode;
  public static String optionStyleACode;
  public static String optionStyleBCode;
  public static String optionStyleECode;
  public static String optionStyleSCode;
  public static String optionStyleOCode;
  public static String optionTypePCode;
  public static String optionTypeOCode;
  public static String optionTypeCCode;
  public static String durationNCode;
  public static String durationHCode;
  public static String durationDCode;
  public static String durationWCode;
  public static String durationMCode;
  public static String durationQCode;
  public static String durationSCode;
  public static String durationYCode;
  public static String durationOCode;
  public static String loadTypeBlCode;
  public static String loadTypePlCode;
  public static String loadTypeOpCode;
  public static String loadTypeBhCode;
  public static String loadTypeShCode;
  public static String loadTypeGdCode;
  public static String loadTypeOtCode;
  public static String allDaysCode;
  public static String dayMoCode;
  public static String dayTuCode;
  public static String dayWeCode;
  public static String dayThCode;
  public static String dayFrCode;
  public static String daySaCode;
  public static String daySuCode;
  public static String dayXbCode;
  public static String actionNCode;
  public static String actionMCode;
  public static String actionECode;
  public static String actionCCode;
  public static String codeTypeAce;
  public static String codeTypeLei;
  public static String codeTypeBic;
  public static String codeTypeEic;
  public static String codeTypeGln;
  public static String tradingCapacityPrincipal;
  public static String tradingCapacityAgent;
  public static String buySellIndicatorBuy;
  public static String buySellIndicatorSell;
  public static String buySellIndicatorBs;
  public static String initiatorAggressorI;
  public static String initiatorAggressorA;
  public static String initiatorAggressorS;
  public static String orderTypeBlo;
  public static String orderTypeCon;
  public static String orderTypeCom;
  public static String orderTypeExc;
  public static String orderTypeFhr;
  public static String orderTypeIoi;
  public static String orderTypeLim;
  public static String orderTypeLin;
  public static String orderTypeLis;
  public static String orderTypeMar;
  public static String orderTypeMtl;
  public static String orderTypeSma;
  public static String orderTypeSpr;
  public static String orderTypeStp;
  public static String orderTypeVbl;
  public static String orderTypeOth;
  public static String orderConditionAon;
  public static String orderConditionFaf;
  public static String orderConditionFak;
  public static String orderConditionFok;
  public static String orderConditionHvo;
  public static String orderConditionMev;
  public static String orderConditionOco;
  public static String orderConditionPre;
  public static String orderConditionPri;
  public static String orderConditionPtr;
  public static String orderConditionSlo;
  public static String orderConditionOth;
  public static String orderStatusAct;
  public static String orderStatusCov;
  public static String orderStatusExp;
  public static String orderStatusMac;
  public static String orderStatusPma;
  public static String orderStatusRef;
  public static String orderStatusSus;
  public static String orderStatusWit;
  public static String orderStatusOth;
  public static String orderDurationDay;
  public static String orderDurationGtc;
  public static String orderDurationGtd;
  public static String orderDurationGtt;
  public static String orderDurationSes;
  public static String orderDurationOth;
  public static String contractTypeAu;
  public static String contractTypeCo;
  public static String contractTypeFw;
  public static String contractTypeFu;
  public static String contractTypeOp;
  public static String contractTypeOpFw;
  public static String contractTypeOpFu;
  public static String contractTypeOpSw;
  public static String contractTypeSp;
  public static String contractTypeSw;
  public static String contractTypeOt;
  public static String energyCommodityTypeNg;
  public static String energyCommodityTypeEl;
  public static String settlementMethodP;
  public static String settlementMethodO;
  public static String settlementMethodC;
  public static String optionStyleA;
  public static String optionStyleB;
  public static String optionStyleE;
  public static String optionStyleS;
  public static String optionStyleO;
  public static String optionTypeP;
  public static String optionTypeO;
  public static String optionTypeC;
  public static String durationN;
  public static String durationH;
  public static String durationD;
  public static String durationW;
  public static String durationM;
  public static String durationQ;
  public static String durationS;
  public static String durationY;
  public static String durationO;
  public static String loadTypeBl;
  public static String loadTypePl;
  public static String loadTypeOp;
  public static String loadTypeBh;
  public static String loadTypeSh;
  public static String loadTypeGd;
  public static String loadTypeOt;
  public static String dayOfWeekAl;
  public static String dayOfWeekMo;
  public static String dayOfWeekTu;
  public static String dayOfWeekWe;
  public static String dayOfWeekTh;
  public static String dayOfWeekFr;
  public static String dayOfWeekSa;
  public static String dayOfWeekSu;
  public static String dayOfWeekXb;
  public static String actionTypeN;
  public static String actionTypeM;
  public static String actionTypeE;
  public static String actionTypeC;

  /**
   * Builds the list of ISO currency codes known to the JVM, then fixes the subject names, field
   * names and codes that never depend on the resource bundle. Localized texts are filled in later
   * by load(String).
   */
  static
  {
    List currencyCodeL=new ArrayList();
    Locale[] locali=Locale.getAvailableLocales();
    for (int i=0;i<locali.length;i++)
    {
      // Currency.getInstance(Locale) throws for locales it has no currency for, such as
      // language-only locales. Those locales are skipped, so the list holds only locales that
      // resolve to a currency.
      try
      {
        String valuta=Currency.getInstance(locali[i]).toString();
        // Many locales share one currency, so each code is added only once.
        if (!currencyCodeL.contains(valuta))
        {
          currencyCodeL.add(valuta);
        }
      }
      catch (Exception exp)
      {
        //non fare nulla
      }
    }
    Collections.sort(currencyCodeL);

    // Slot 0 is an empty string, so a list built from this array starts with a blank choice. For
    // example, 150 distinct codes give an array of length 151, with the codes in slots 1 to 150 in
    // sorted order.
    currencyCodes=new String[currencyCodeL.size()+1];
    currencyCodes[0]="";
    int i=1;
    for (Iterator j=currencyCodeL.iterator();j.hasNext();i++)
    {
      currencyCodes[i]=(String) j.next();
    }

    inquireMembersSubject="Inquire.REMITTRS.Members";
    notifyMembersSubject="Notify.REMITTRS.Members";
    inquireTransactionsSubject="Inquire.REMITTRS.Transactions";
    notifyTransactionsSubject="Notify.REMITTRS.Transactions";
    subscribeTransactionsSubject="Subscribe.REMITTRS.Transactions";
    // This subject holds the same text as notifyTransactionsSubject. The same holds for the other
    // "...Subject2" fields and their partners.
    notifyTransactionsSubject2="Notify.REMITTRS.Transactions";
    inquireTransactionHistorySubject="Inquire.REMITTRS.TransactionHistory";
    notifyTransactionHistorySubject="Notify.REMITTRS.TransactionHistory";
    inquireTransactionActivitySubject="Inquire.REMITTRS.TransactionActivity";
    notifyTransactionActivitySubject="Notify.REMITTRS.TransactionActivity";
    subscribeTransactionActivitySubject="Subscribe.REMITTRS.TransactionActivity";
    notifyTransactionActivitySubject2="Notify.REMITTRS.TransactionActivity";
    inquireFilesSubject="Inquire.REMITTRS.Files";
    notifyFilesSubject="Notify.REMITTRS.Files";
    subscribeFilesSubject="Subscribe.REMITTRS.Files";
    notifyFilesSubject2="Notify.REMITTRS.Files";
    inquireFileHistorySubject="Inquire.REMITTRS.FileHistory";
    notifyFileHistorySubject="Notify.REMITTRS.FileHistory";
    subscribeServiceMemberStatusSubject="Subscribe.REMITTRS.ServiceMemberStatus";
    notifyServiceMemberStatusSubject="Notify.REMITTRS.ServiceMemberStatus";
    toolName="REMITTransactionReporting";
    // This is a single backslash character. buildKey puts it between the parts of a key.
    SEP="\\";
    txt="txt";
    logExtension="log";
    csvExtension="csv";
    xmlExtension="xml";
    defaultSize=new Dimension(500,200);
    enabled=false;
    codeZero="0";
    codeOne="1";
    codeTwo="2";
    levelOne="1";
    levelTwo="2";
    levelThree="3";
    levelFour="4";
    levelFive="5";
    levelSix="6";
    stepOne="1";
    stepTwo="2";
    stepThree="3";
    stepFour="4";
    stepFive="5";
    stepSix="6";
    stepSeven="7";
    stepEight="8";
    emptyText="";
    tabGroupName="TB";
    toggleViewProperty="TOGGLE_VIEW";
    WINDOW_PROPERTY="WINDOW_PROPERTY";
    splitLocationProperty="SPLIT_LOCATION";
    colorKeyPrefix="F//";
    eventSeqNumField="EvtSeqNum";
    trxTotField="TrxTot";
    trxWaitField="TrxWait";
    trxOkField="TrxOk";
    trxErrSField="TrxErrS";
    trxErrTField="TrxErrT";
    trxTotAlt="TrxTot";
    trxWaitAlt="TrxWait";
    trxOkAlt="TrxOk";
    trxErrSAlt="TrxErrS";
    trxErrTAlt="TrxErrT";
    inquireCsTasksSubject="Inquire_CS_Tasks";
    keyIdField="KeyID";
    userColumn="User";
    insertDateField="InsertDate";
    insertTimeField="InsertTime";
    lastUpdDateField="LastUpdDate";
    lastUpdTimeField="LastUpdTime";
    fileNameField="FileName";
    fileRowNumField="FileRowNum";
    errorIdField="ErrorID";
    eventDescField="EventDesc";
    targetFileField="TargetFile";
    targetRowNumField="TargetRowNum";
    dwhSourceField="DWHSource";
    dwhTradeDateField="DWHTradeDate";
    dwhLinkIdentifierField="DWHLinkIdentifier";
    dwhMessageSequenceNumberField="DWHMessageSequenceNumber";
    keyIdAlt="KeyID";
    marketParticipantIdField="MarketParticipantID";
    marketParticipantIdCodeTypeField="MarketParticipantIDCodeType";
    traderIdField="TraderID";
    counterpartyIdField="CounterpartyID";
    counterpartyIdCodeTypeField="CounterpartyIDCodeType";
    reportingEntityIdField="ReportingEntityID";
    reportingEntityIdCodeTypeField="ReportingEntityIDCodeType";
    beneficiaryIdField="BeneficiaryID";
    beneficiaryIdCodeTypeField="BeneficiaryIDCodeType";
    tradingCapacityField="TradingCapacity";
    buySellIndicatorField="BuySellIndicator";
    initiatorAggressorField="InitiatorAggressor";
    orderIdField="OrderID";
    orderTypeField="OrderType";
    orderConditionField="OrderCondition";
    orderStatusField="OrderStatus";
    minimumExecutionVolumeField="MinimumExecutionVolume";
    priceLimitField="PriceLimit";
    undisclosedVolumeField="UndisclosedVolume";
    orderDurationField="OrderDuration";
    contractIdField="ContractID";
    contractNameField="ContractName";
    contractTypeField="ContractType";
    energyCommodityTypeField="EnergyCommodityType";
    underlyingSymbolField="UnderlyingSymbol";
    settlementMethodField="SettlementMethod";
    ompIdField="OMPID";
    contractTradingHoursField="ContractTradingHours";
    lastTradingDateTimeField="LastTradingDateTime";
    transactionTimestampField="TransactionTimestamp";
    uniqueTransactionIdField="UniqueTransactionID";
    linkedTransactionIdField="LinkedTransactionID";
    linkedOrderIdField="LinkedOrderID";
    voiceBrokeredField="VoiceBrokered";
    priceField="Price";
    punField="PUN";
    priceCurrencyField="PriceCurrency";
    notionalAmountField="NotionalAmount";
    notionalCurrencyField="NotionalCurrency";
    quantityField="Quantity";
    totalNotionalContractQuantityField="TotalNotionalContractQuantity";
    quantityUnitField="QuantityUnit";
    terminationDateField="TerminationDate";
    optionStyleField="OptionStyle";
    optionTypeField="OptionType";
    optionExerciseDateField="OptionExerciseDate";
    optionStrikePriceField="OptionStrikePrice";
    deliveryPointZoneField="DeliveryPointZone";
    deliveryStartDateField="DeliveryStartDate";
    deliveryEndDateField="DeliveryEndDate";
    durationField="Duration";
    loadTypeField="LoadType";
    daysOfTheWeekField="DaysOfTheWeek";
    loadDeliveryIntervalsField="LoadDeliveryIntervals";
    deliveryCapacityField="DeliveryCapacity";
    quantityUnitDeliveryField="QuantityUnitDelivery";
    priceTimeIntervalQuantityField="PriceTimeIntervalQuantity";
    actionTypeField="ActionType";
    codeTypeAceCode="ACE";
    codeTypeLeiCode="LEI";
    codeTypeBicCode="BIC";
    codeTypeEicCode="EIC";
    codeTypeGlnCode="GLN";
    tradingCapacityPrincipalCode="P";
    tradingCapacityAgentCode="A";
    buySellBuyCode="B";
    buySellSellCode="S";
    buySellBsCode="C";
    initiatorICode="I";
    initiatorACode="A";
    initiatorSCode="S";
    orderTypeBloCode="BLO";
    orderTypeConCode="CON";
    orderTypeComCode="COM";
    orderTypeExcCode="EXC";
    orderTypeFhrCode="FHR";
    orderTypeIoiCode="IOI";
    orderTypeLimCode="LIM";
    orderTypeLinCode="LIN";
    orderTypeLisCode="LIS";
    orderTypeMarCode="MAR";
    orderTypeMtlCode="MTL";
    orderTypeSmaCode="SMA";
    orderTypeSprCode="SPR";
    orderTypeStpCode="STP";
    orderTypeVblCode="VBL";
    orderTypeOthCode="OTH";
    orderConditionAonCode="AON";
    orderConditionFafCode="FAF";
    orderConditionFakCode="FAK";
    orderConditionFokCode="FOK";
    orderConditionHvoCode="HVO";
    orderConditionMevCode="MEV";
    orderConditionOcoCode="OCO";
    orderConditionPreCode="PRE";
    orderConditionPriCode="PRI";
    orderConditionPtrCode="PTR";
    orderConditionSloCode="SLO";
    orderConditionOthCode="OTH";
    orderStatusActCode="ACT";
    orderStatusCovCode="COV";
    orderStatusExpCode="EXP";
    orderStatusMacCode="MAC";
    orderStatusPmaCode="PMA";
    orderStatusRefCode="REF";
    orderStatusSusCode="SUS";
    orderStatusWitCode="WIT";
    orderStatusOthCode="OTH";
    orderDurationDayCode="DAY";
    orderDurationGtcCode="GTC";
    orderDurationGtdCode="GTD";
    orderDurationGttCode="GTT";
    orderDurationSesCode="SES";
    orderDurationOthCode="OTH";
    contractTypeAuCode="AU";
    contractTypeCoCode="CO";
    contractTypeFwCode="FW";
    contractTypeFuCode="FU";
    contractTypeOpCode="OP";
    contractTypeOpFwCode="OP_FW";
    contractTypeOpFuCode="OP_FU";
    contractTypeOpSwCode="OP_SW";
    contractTypeSpCode="SP";
    contractTypeSwCode="SW";
    contractTypeOtCode="OT";
    energyNgCode="NG";
    energyElCode="EL";
    settlementPCode="P";
    settlementOCode="O";
    settlementCCode="C";
    optionStyleACode="A";
    optionStyleBCode="B";
    optionStyleECode="E";
    optionStyleSCode="S";
    optionStyleOCode="O";
    optionTypePCode="P";
    optionTypeOCode="O";
    optionTypeCCode="C";
    durationNCode="N";
    durationHCode="H";
    durationDCode="D";
    durationWCode="W";
    durationMCode="M";
    durationQCode="Q";
    durationSCode="S";
    durationYCode="Y";
    durationOCode="O";
    loadTypeBlCode="BL";
    loadTypePlCode="PL";
    loadTypeOpCode="OP";
    loadTypeBhCode="BH";
    loadTypeShCode="SH";
    loadTypeGdCode="GD";
    loadTypeOtCode="OT";
    // The all-days choice is sent as an empty code, not as a two-letter code like the single days.
    allDaysCode=emptyText;
    dayMoCode="MO";
    dayTuCode="TU";
    dayWeCode="WE";
    dayThCode="TH";
    dayFrCode="FR";
    daySaCode="SA";
    daySuCode="SU";
    dayXbCode="XB";
    actionNCode="N";
    actionMCode="M";
    actionECode="E";
    actionCCode="C";
  }

  /**
   * The keys are the localized message-type texts. This must run only after typeError, typeWarning
   * and typeInformation have been read. Otherwise every icon would be stored under a null key.
   */
  private static void loadIcons(String resourceName)
  {
    iconMap=new HashMap();
    iconMap.put(typeError,(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_Error"));
    iconMap.put(typeWarning,(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_Warning"));
    iconMap.put(typeInformation,(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_Information"));
  }

  public static String getVersion()
  {
    return "170";
  }

  /**
   * The tool is offered only when the application configuration is not restricted.
   */
  public static boolean isAvailable()
  {
    return !Constants.isRestricted();
  }

  /**
   * Returns the lower-case extension of the file name, or null if it has none.
   */
  public static String getExtension(File file)
  {
    // Examples: "Report.CSV" gives "csv". ".profile" (the dot is first) and "name." (the dot is
    // last) both give null, as does a name with no dot at all.
    String extension=null;
    String name=file.getName();
    int lastIndexOf=name.lastIndexOf('.');
    if (lastIndexOf>0&&lastIndexOf<name.length()-1)
    {
      extension=name.substring(lastIndexOf+1).toLowerCase();
    }
    return extension;
  }

  /**
   * Sets every value to null and then empties the map. A null map is ignored.
   */
  public static void clearMap(Map map)
  {
    if (map==null)
    {
      return;
    }
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet())
    {
      // Some maps do not support Map.Entry.setValue. Such failures are ignored, and map.clear()
      // still empties the map afterwards.
      try
      {
        entry.setValue(null);
      }
      catch (Exception exp)
      {
      }
    }
    map.clear();
    Object cleared=null;
  }

  /**
   * Joins the three parts with SEP. For example, ("A", "B", 3) gives A\B\3. A null first or second
   * part appears as the text "null", but a null third part throws NullPointerException.
   */
  public static String buildKey(String first,String second,Object third)
  {
    return new StringBuffer().append(first).append(SEP).append(second).append(SEP).append(third.toString()).toString();
  }

  /**
   * Appends each entry as key, keySeparator, value, entrySeparator, then clears the map.
   */
  public static void appendEntries(Map map,StringBuffer buffer,char keySeparator,char entrySeparator)
  {
    // Keys and values must be Strings, or the cast throws ClassCastException. Entries follow the
    // map's iteration order. For example, {a=1} with '=' and ';' appends "a=1;".
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet())
    {
      String key=(String) entry.getKey();
      String value=(String) entry.getValue();
      buffer.append(key).append(keySeparator).append(value).append(entrySeparator);
    }
    // The map is always emptied, so the caller cannot reuse its contents after this call.
    clearMap(map);
  }

  /**
   * Opens a non-modal, resizable dialog that shows the map in a DetailPanel. A null owner is
   * allowed. An owner that is neither a JFrame nor a JDialog gets no dialog, and null is returned.
   */
  public static MessageDialog showDetailDialog(Window window,String title,Map map,String header,int width,int height)
  {
    MessageDialog dialog=null;
    DetailPanel panel=new DetailPanel(header,map);
    if (window==null)
    {
      dialog=ToolFrame.createDialog((JFrame) null,false,title,panel,width,height);
    }
    else if (window instanceof JFrame)
    {
      dialog=ToolFrame.createDialog((JFrame) window,false,title,panel,width,height);
    }
    else if (window instanceof JDialog)
    {
      dialog=ToolFrame.createDialog((JDialog) window,false,title,panel,width,height);
    }
    if (dialog!=null)
    {
      dialog.setResizable(true);
      dialog.setVisible(true);
    }
    return dialog;
  }

  /**
   * Returns null for any type other than the three message types. Before load(String) has run,
   * iconMap is null and this call throws.
   */
  public static Icon getIcon(String type)
  {
    return (Icon) iconMap.get(type);
  }

  /**
   * Fills every localized label, code list and icon from the named resource. The colors are read
   * first. A missing configuration file throws RuntimeException, and then nothing after it is set.
   */
  public static void load(String resourceName)
  {
    loadColors(resourceName);
    saveAsTemplateLabel=ResourceBundleRegistry.getString(resourceName,"LB_SAVE_AS_TEMPLATE");
    rootIcon=(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_ROOT");
    memberIcon=(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_MEMBER");
    member2Icon=(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_MEMBER2");
    memberBwIcon=(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_MEMBER_BW");
    member2BwIcon=(ImageIcon) ResourceLoader.getProperty(resourceName,"gif_ICON_MEMBER2_BW");
    reportTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_REPORT_TYPE");
    keyIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_KeyID");
    sourceLabel=ResourceBundleRegistry.getString(resourceName,"LB_Source");
    userLabel=ResourceBundleRegistry.getString(resourceName,"LB_User");
    statusLabel=ResourceBundleRegistry.getString(resourceName,"LB_Status");
    insertDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_Insert_Date");
    insertTimeLabel=ResourceBundleRegistry.getString(resourceName,"LB_Insert_Time");
    lastUpdateDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_Last_Update_Date");
    lastUpdateTimeLabel=ResourceBundleRegistry.getString(resourceName,"LB_Last_Update_Time");
    fileLabel=ResourceBundleRegistry.getString(resourceName,"LB_File");
    fileRowNumberLabel=ResourceBundleRegistry.getString(resourceName,"LB_File_Row_Number");
    errorIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_Error_ID");
    eventDescriptionLabel=ResourceBundleRegistry.getString(resourceName,"LB_Event_Description");
    targetFileLabel=ResourceBundleRegistry.getString(resourceName,"LB_Target_File");
    targetFileRowNumberLabel=ResourceBundleRegistry.getString(resourceName,"LB_Target_File_Row_Number");
    dwhSourceLabel=ResourceBundleRegistry.getString(resourceName,"LB_DWH_SOURCE");
    dwhTradeDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_DWH_TRADE_DATE");
    dwhLinkIdentifierLabel=ResourceBundleRegistry.getString(resourceName,"LB_DWH_LINKIDENTIFIER");
    dwhMessageSequenceNumberLabel=ResourceBundleRegistry.getString(resourceName,"LB_DWH_MESSAGESEQUENCENUMBER");
    marketParticipantIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_MarketParticipantID");
    marketParticipantIdCodeTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_MarketParticipantIDCodeType");
    traderIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_TraderID");
    counterpartyIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_CounterpartyID");
    counterpartyIdCodeTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_CounterpartyIDCodeType");
    reportingEntityIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_ReportingEntityID");
    reportingEntityIdCodeTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_ReportingEntityIDCodeType");
    beneficiaryIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_BeneficiaryID");
    beneficiaryIdCodeTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_BeneficiaryIDCodeType");
    tradingCapacityLabel=ResourceBundleRegistry.getString(resourceName,"LB_TradingCapacity");
    buySellIndicatorLabel=ResourceBundleRegistry.getString(resourceName,"LB_BuySellIndicator");
    initiatorAggressorLabel=ResourceBundleRegistry.getString(resourceName,"LB_InitiatorAggressor");
    orderIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_OrderID");
    orderTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_OrderType");
    orderConditionLabel=ResourceBundleRegistry.getString(resourceName,"LB_OrderCondition");
    orderStatusLabel=ResourceBundleRegistry.getString(resourceName,"LB_OrderStatus");
    minimumExecutionVolumeLabel=ResourceBundleRegistry.getString(resourceName,"LB_MinimumExecutionVolume");
    priceLimitLabel=ResourceBundleRegistry.getString(resourceName,"LB_PriceLimit");
    undisclosedVolumeLabel=ResourceBundleRegistry.getString(resourceName,"LB_UndisclosedVolume");
    orderDurationLabel=ResourceBundleRegistry.getString(resourceName,"LB_OrderDuration");
    contractIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_ContractID");
    contractNameLabel=ResourceBundleRegistry.getString(resourceName,"LB_ContractName");
    contractTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_ContractType");
    energyCommodityTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_EnergyCommodityType");
    underlyingSymbolLabel=ResourceBundleRegistry.getString(resourceName,"LB_UnderlyingSymbol");
    settlementMethodLabel=ResourceBundleRegistry.getString(resourceName,"LB_SettlementMethod");
    ompIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_OMPID");
    contractTradingHoursLabel=ResourceBundleRegistry.getString(resourceName,"LB_ContractTradingHours");
    lastTradingDateTimeLabel=ResourceBundleRegistry.getString(resourceName,"LB_LastTradingDateTime");
    transactionTimestampLabel=ResourceBundleRegistry.getString(resourceName,"LB_TransactionTimestamp");
    uniqueTransactionIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_UniqueTransactionID");
    linkedTransactionIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_LinkedTransactionID");
    linkedOrderIdLabel=ResourceBundleRegistry.getString(resourceName,"LB_LinkedOrderID");
    voiceBrokeredLabel=ResourceBundleRegistry.getString(resourceName,"LB_VoiceBrokered");
    priceLabel=ResourceBundleRegistry.getString(resourceName,"LB_Price");
    punLabel=ResourceBundleRegistry.getString(resourceName,"LB_PUN");
    priceCurrencyLabel=ResourceBundleRegistry.getString(resourceName,"LB_PriceCurrency");
    notionalAmountLabel=ResourceBundleRegistry.getString(resourceName,"LB_NotionalAmount");
    notionalCurrencyLabel=ResourceBundleRegistry.getString(resourceName,"LB_NotionalCurrency");
    quantityLabel=ResourceBundleRegistry.getString(resourceName,"LB_Quantity");
    totalNotionalContractQuantityLabel=ResourceBundleRegistry.getString(resourceName,"LB_TotalNotionalContractQuantity");
    quantityUnitLabel=ResourceBundleRegistry.getString(resourceName,"LB_QuantityUnit");
    terminationDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_TerminationDate");
    optionStyleLabel=ResourceBundleRegistry.getString(resourceName,"LB_OptionStyle");
    optionTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_OptionType");
    optionExerciseDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_OptionExerciseDate");
    optionStrikePriceLabel=ResourceBundleRegistry.getString(resourceName,"LB_OptionStrikePrice");
    deliveryPointZoneLabel=ResourceBundleRegistry.getString(resourceName,"LB_DeliveryPointZone");
    deliveryStartDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_DeliveryStartDate");
    deliveryEndDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_DeliveryEndDate");
    durationLabel=ResourceBundleRegistry.getString(resourceName,"LB_Duration");
    loadTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_LoadType");
    daysOfTheWeekLabel=ResourceBundleRegistry.getString(resourceName,"LB_DaysOfTheWeek");
    loadDeliveryIntervalsLabel=ResourceBundleRegistry.getString(resourceName,"LB_LoadDeliveryIntervals");
    deliveryCapacityLabel=ResourceBundleRegistry.getString(resourceName,"LB_DeliveryCapacity");
    quantityUnitDeliveryLabel=ResourceBundleRegistry.getString(resourceName,"LB_QuantityUnitDelivery");
    priceTimeIntervalQuantityLabel=ResourceBundleRegistry.getString(resourceName,"LB_PriceTimeIntervalQuantity");
    actionTypeLabel=ResourceBundleRegistry.getString(resourceName,"LB_ActionType");
    codeTypeAce=ResourceBundleRegistry.getString(resourceName,"USR_Code_Type_ACE");
    codeTypeLei=ResourceBundleRegistry.getString(resourceName,"USR_Code_Type_LEI");
    codeTypeBic=ResourceBundleRegistry.getString(resourceName,"USR_Code_Type_BIC");
    codeTypeEic=ResourceBundleRegistry.getString(resourceName,"USR_Code_Type_EIC");
    codeTypeGln=ResourceBundleRegistry.getString(resourceName,"USR_Code_Type_GLN");
    reportTypeTrade=ResourceBundleRegistry.getString(resourceName,"USR_REPORT_TYPE_TRADE");
    reportTypePosition=ResourceBundleRegistry.getString(resourceName,"USR_REPORT_TYPE_POSITION");
    reportTypeLifecycle=ResourceBundleRegistry.getString(resourceName,"USR_REPORT_TYPE_LIFECYCLE");
    tradingCapacityPrincipal=ResourceBundleRegistry.getString(resourceName,"USR_Trading_Capacity_Principal");
    tradingCapacityAgent=ResourceBundleRegistry.getString(resourceName,"USR_Trading_Capacity_Agent");
    buySellIndicatorBuy=ResourceBundleRegistry.getString(resourceName,"USR_BuySell_Indicator_Buy");
    buySellIndicatorSell=ResourceBundleRegistry.getString(resourceName,"USR_BuySell_Indicator_Sell");
    buySellIndicatorBs=ResourceBundleRegistry.getString(resourceName,"USR_BuySell_Indicator_BS");
    initiatorAggressorI=ResourceBundleRegistry.getString(resourceName,"USR_Initiator_Aggressor_I");
    initiatorAggressorA=ResourceBundleRegistry.getString(resourceName,"USR_Initiator_Aggressor_A");
    initiatorAggressorS=ResourceBundleRegistry.getString(resourceName,"USR_Initiator_Aggressor_S");
    orderTypeBlo=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_BLO");
    orderTypeCon=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_CON");
    orderTypeCom=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_COM");
    orderTypeExc=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_EXC");
    orderTypeFhr=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_FHR");
    orderTypeIoi=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_IOI");
    orderTypeLim=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_LIM");
    orderTypeLin=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_LIN");
    orderTypeLis=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_LIS");
    orderTypeMar=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_MAR");
    orderTypeMtl=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_MTL");
    orderTypeSma=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_SMA");
    orderTypeSpr=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_SPR");
    orderTypeStp=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_STP");
    orderTypeVbl=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_VBL");
    orderTypeOth=ResourceBundleRegistry.getString(resourceName,"USR_Order_Type_OTH");
    orderConditionAon=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_AON");
    orderConditionFaf=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_FAF");
    orderConditionFak=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_FAK");
    orderConditionFok=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_FOK");
    orderConditionHvo=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_HVO");
    orderConditionMev=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_MEV");
    orderConditionOco=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_OCO");
    orderConditionPre=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_PRE");
    orderConditionPri=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_PRI");
    orderConditionPtr=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_PTR");
    orderConditionSlo=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_SLO");
    orderConditionOth=ResourceBundleRegistry.getString(resourceName,"USR_Order_Condition_OTH");
    orderStatusAct=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_ACT");
    orderStatusCov=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_COV");
    orderStatusExp=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_EXP");
    orderStatusMac=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_MAC");
    orderStatusPma=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_PMA");
    orderStatusRef=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_REF");
    orderStatusSus=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_SUS");
    orderStatusWit=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_WIT");
    orderStatusOth=ResourceBundleRegistry.getString(resourceName,"USR_Order_Status_OTH");
    orderDurationDay=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_DAY");
    orderDurationGtc=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_GTC");
    orderDurationGtd=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_GTD");
    orderDurationGtt=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_GTT");
    orderDurationSes=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_SES");
    orderDurationOth=ResourceBundleRegistry.getString(resourceName,"USR_Order_Duration_OTH");
    contractTypeAu=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_AU");
    contractTypeCo=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_CO");
    contractTypeFw=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_FW");
    contractTypeFu=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_FU");
    contractTypeOp=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_OP");
    contractTypeOpFw=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_OP_FW");
    contractTypeOpFu=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_OP_FU");
    contractTypeOpSw=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_OP_SW");
    contractTypeSp=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_SP");
    contractTypeSw=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_SW");
    contractTypeOt=ResourceBundleRegistry.getString(resourceName,"USR_Contract_Type_OT");
    energyCommodityTypeNg=ResourceBundleRegistry.getString(resourceName,"USR_Energy_Commodity_Type_NG");
    energyCommodityTypeEl=ResourceBundleRegistry.getString(resourceName,"USR_Energy_Commodity_Type_EL");
    settlementMethodP=ResourceBundleRegistry.getString(resourceName,"USR_SettlementMethod_P");
    settlementMethodO=ResourceBundleRegistry.getString(resourceName,"USR_SettlementMethod_O");
    settlementMethodC=ResourceBundleRegistry.getString(resourceName,"USR_SettlementMethod_C");
    optionStyleA=ResourceBundleRegistry.getString(resourceName,"USR_Option_Style_A");
    optionStyleB=ResourceBundleRegistry.getString(resourceName,"USR_Option_Style_B");
    optionStyleE=ResourceBundleRegistry.getString(resourceName,"USR_Option_Style_E");
    optionStyleS=ResourceBundleRegistry.getString(resourceName,"USR_Option_Style_S");
    optionStyleO=ResourceBundleRegistry.getString(resourceName,"USR_Option_Style_O");
    optionTypeP=ResourceBundleRegistry.getString(resourceName,"USR_Option_Type_P");
    optionTypeO=ResourceBundleRegistry.getString(resourceName,"USR_Option_Type_O");
    optionTypeC=ResourceBundleRegistry.getString(resourceName,"USR_Option_Type_C");
    durationN=ResourceBundleRegistry.getString(resourceName,"USR_Duration_N");
    durationH=ResourceBundleRegistry.getString(resourceName,"USR_Duration_H");
    durationD=ResourceBundleRegistry.getString(resourceName,"USR_Duration_D");
    durationW=ResourceBundleRegistry.getString(resourceName,"USR_Duration_W");
    durationM=ResourceBundleRegistry.getString(resourceName,"USR_Duration_M");
    durationQ=ResourceBundleRegistry.getString(resourceName,"USR_Duration_Q");
    durationS=ResourceBundleRegistry.getString(resourceName,"USR_Duration_S");
    durationY=ResourceBundleRegistry.getString(resourceName,"USR_Duration_Y");
    durationO=ResourceBundleRegistry.getString(resourceName,"USR_Duration_O");
    loadTypeBl=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_BL");
    loadTypePl=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_PL");
    loadTypeOp=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_OP");
    loadTypeBh=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_BH");
    loadTypeSh=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_SH");
    loadTypeGd=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_GD");
    loadTypeOt=ResourceBundleRegistry.getString(resourceName,"USR_Load_Type_OT");
    dayOfWeekAl=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_AL");
    dayOfWeekMo=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_MO");
    dayOfWeekTu=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_TU");
    dayOfWeekWe=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_WE");
    dayOfWeekTh=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_TH");
    dayOfWeekFr=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_FR");
    dayOfWeekSa=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_SA");
    dayOfWeekSu=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_SU");
    dayOfWeekXb=ResourceBundleRegistry.getString(resourceName,"USR_Days_of_Week_XB");
    actionTypeN=ResourceBundleRegistry.getString(resourceName,"USR_Action_Type_N");
    actionTypeM=ResourceBundleRegistry.getString(resourceName,"USR_Action_Type_M");
    actionTypeE=ResourceBundleRegistry.getString(resourceName,"USR_Action_Type_E");
    actionTypeC=ResourceBundleRegistry.getString(resourceName,"USR_Action_Type_C");
    // Each list holds the localized display texts, in the same order as the matching code fields
    // declared above. Code that turns a list index back into a code depends on that order.
    reportTypes=new ArrayList(3);
    reportTypes.add(reportTypeTrade);
    reportTypes.add(reportTypePosition);
    reportTypes.add(reportTypeLifecycle);
    codeTypes=new ArrayList(5);
    codeTypes.add(codeTypeAce);
    codeTypes.add(codeTypeLei);
    codeTypes.add(codeTypeBic);
    codeTypes.add(codeTypeEic);
    codeTypes.add(codeTypeGln);
    // Only two entries are added, although the capacity is 3.
    tradingCapacities=new ArrayList(3);
    tradingCapacities.add(tradingCapacityPrincipal);
    tradingCapacities.add(tradingCapacityAgent);
    buySellIndicators=new ArrayList(3);
    buySellIndicators.add(buySellIndicatorBuy);
    buySellIndicators.add(buySellIndicatorSell);
    buySellIndicators.add(buySellIndicatorBs);
    initiatorAggressors=new ArrayList(3);
    initiatorAggressors.add(initiatorAggressorI);
    initiatorAggressors.add(initiatorAggressorA);
    initiatorAggressors.add(initiatorAggressorS);
    orderTypes=new ArrayList(16);
    orderTypes.add(orderTypeBlo);
    orderTypes.add(orderTypeCon);
    orderTypes.add(orderTypeCom);
    orderTypes.add(orderTypeExc);
    orderTypes.add(orderTypeFhr);
    orderTypes.add(orderTypeIoi);
    orderTypes.add(orderTypeLim);
    orderTypes.add(orderTypeLin);
    orderTypes.add(orderTypeLis);
    orderTypes.add(orderTypeMar);
    orderTypes.add(orderTypeMtl);
    orderTypes.add(orderTypeSma);
    orderTypes.add(orderTypeSpr);
    orderTypes.add(orderTypeStp);
    orderTypes.add(orderTypeVbl);
    orderTypes.add(orderTypeOth);
    orderConditions=new ArrayList(12);
    orderConditions.add(orderConditionAon);
    orderConditions.add(orderConditionFaf);
    orderConditions.add(orderConditionFak);
    orderConditions.add(orderConditionFok);
    orderConditions.add(orderConditionHvo);
    orderConditions.add(orderConditionMev);
    orderConditions.add(orderConditionOco);
    orderConditions.add(orderConditionPre);
    orderConditions.add(orderConditionPri);
    orderConditions.add(orderConditionPtr);
    orderConditions.add(orderConditionSlo);
    orderConditions.add(orderConditionOth);
    orderStatuses=new ArrayList(9);
    orderStatuses.add(orderStatusAct);
    orderStatuses.add(orderStatusCov);
    orderStatuses.add(orderStatusExp);
    orderStatuses.add(orderStatusMac);
    orderStatuses.add(orderStatusPma);
    orderStatuses.add(orderStatusRef);
    orderStatuses.add(orderStatusSus);
    orderStatuses.add(orderStatusWit);
    orderStatuses.add(orderStatusOth);
    orderDurations=new ArrayList(6);
    orderDurations.add(orderDurationDay);
    orderDurations.add(orderDurationGtc);
    orderDurations.add(orderDurationGtd);
    orderDurations.add(orderDurationGtt);
    orderDurations.add(orderDurationSes);
    orderDurations.add(orderDurationOth);
    contractTypes=new ArrayList(11);
    contractTypes.add(contractTypeAu);
    contractTypes.add(contractTypeCo);
    contractTypes.add(contractTypeFw);
    contractTypes.add(contractTypeFu);
    contractTypes.add(contractTypeOp);
    contractTypes.add(contractTypeOpFw);
    contractTypes.add(contractTypeOpFu);
    contractTypes.add(contractTypeOpSw);
    contractTypes.add(contractTypeSp);
    contractTypes.add(contractTypeSw);
    contractTypes.add(contractTypeOt);
    energyCommodityTypes=new ArrayList(2);
    energyCommodityTypes.add(energyCommodityTypeNg);
    energyCommodityTypes.add(energyCommodityTypeEl);
    settlementMethods=new ArrayList(3);
    settlementMethods.add(settlementMethodP);
    settlementMethods.add(settlementMethodO);
    settlementMethods.add(settlementMethodC);
    optionStyles=new ArrayList(5);
    optionStyles.add(optionStyleA);
    optionStyles.add(optionStyleB);
    optionStyles.add(optionStyleE);
    optionStyles.add(optionStyleS);
    optionStyles.add(optionStyleO);
    optionTypes=new ArrayList(3);
    optionTypes.add(optionTypeP);
    optionTypes.add(optionTypeO);
    optionTypes.add(optionTypeC);
    durations=new ArrayList(9);
    durations.add(durationN);
    durations.add(durationH);
    durations.add(durationD);
    durations.add(durationW);
    durations.add(durationM);
    durations.add(durationQ);
    durations.add(durationS);
    durations.add(durationY);
    durations.add(durationO);
    loadTypes=new ArrayList(7);
    loadTypes.add(loadTypeBl);
    loadTypes.add(loadTypePl);
    loadTypes.add(loadTypeOp);
    loadTypes.add(loadTypeBh);
    loadTypes.add(loadTypeSh);
    loadTypes.add(loadTypeGd);
    loadTypes.add(loadTypeOt);
    daysOfTheWeek=new ArrayList(9);
    daysOfTheWeek.add(dayOfWeekAl);
    daysOfTheWeek.add(dayOfWeekMo);
    daysOfTheWeek.add(dayOfWeekTu);
    daysOfTheWeek.add(dayOfWeekWe);
    daysOfTheWeek.add(dayOfWeekTh);
    daysOfTheWeek.add(dayOfWeekFr);
    daysOfTheWeek.add(dayOfWeekSa);
    daysOfTheWeek.add(dayOfWeekSu);
    daysOfTheWeek.add(dayOfWeekXb);
    actionTypes=new ArrayList(4);
    actionTypes.add(actionTypeN);
    actionTypes.add(actionTypeM);
    actionTypes.add(actionTypeE);
    actionTypes.add(actionTypeC);
    // These unit texts are fixed here and are not read from the resource bundle.
    deliveryCapacityUnits=new ArrayList();
    deliveryCapacityUnits.add("KW");
    deliveryCapacityUnits.add("KWh/h");
    deliveryCapacityUnits.add("KWh/d");
    deliveryCapacityUnits.add("MW");
    deliveryCapacityUnits.add("MWh/h");
    deliveryCapacityUnits.add("MWh/d");
    deliveryCapacityUnits.add("GW");
    deliveryCapacityUnits.add("GWh/h");
    deliveryCapacityUnits.add("GWh/d");
    deliveryCapacityUnits.add("Therm/d");
    deliveryCapacityUnits.add("KTherm/d");
    deliveryCapacityUnits.add("MTherm/d");
    deliveryCapacityUnits.add("cm/d");
    deliveryCapacityUnits.add("mcm/d");
    deliveryCapacityUnits.add("MMBtu/d");
    deliveryCapacityUnits.add("GJ/d");
    fixSeqNo=ResourceBundleRegistry.getString(resourceName,"FIX_SeqNo");
    lastUpDateLabel=ResourceBundleRegistry.getString(resourceName,"LB_LastUpDate");
    lastUpTimeLabel=ResourceBundleRegistry.getString(resourceName,"LB_LastUpTime");
    keepWndOpenedCaption=ResourceBundleRegistry.getString(resourceName,"LB_KeepWndOpened");
    cancelCaption=ResourceBundleRegistry.getString(resourceName,"LB_Cancel");
    okCaption=ResourceBundleRegistry.getString(resourceName,"LB_Ok");
    insertDateCaption=ResourceBundleRegistry.getString(resourceName,"LB_InsertDate");
    insertTimeCaption=ResourceBundleRegistry.getString(resourceName,"LB_InsertTime");
    statusCaption=ResourceBundleRegistry.getString(resourceName,"LB_Status");
    tradeStatusField=ResourceBundleRegistry.getString(resourceName,"F_TRADE_STATUS");
    operationField=ResourceBundleRegistry.getString(resourceName,"F_OPERATION");
    transactionReportingMktIdField=ResourceBundleRegistry.getString(resourceName,"TRANSACTION_REPORTING_MKT_ID");
    serviceIdField=ResourceBundleRegistry.getString(resourceName,"F_SERVICE_ID");
    typeField=ResourceBundleRegistry.getString(resourceName,"F_TYPE");
    fileField=ResourceBundleRegistry.getString(resourceName,"F_FILE");
    transactionsViewerTab=ResourceBundleRegistry.getString(resourceName,"TAB_TRANSACTIONS_VIEWER");
    filesViewerTab=ResourceBundleRegistry.getString(resourceName,"TAB_FILES_VIEWER");
    transactionActivityViewerTab=ResourceBundleRegistry.getString(resourceName,"TAB_TRANSACTION_ACTIVITY_VIEWER");
    fixStatusField=ResourceBundleRegistry.getString(resourceName,"FIX_Status");
    fixSourceField=ResourceBundleRegistry.getString(resourceName,"FIX_Source");
    transactionActivityMessageIdField=ResourceBundleRegistry.getString(resourceName,"F_TRANSACTION_ACTIVITY_MESSAGE_ID");
    dateField=ResourceBundleRegistry.getString(resourceName,"F_DATE");
    timeField=ResourceBundleRegistry.getString(resourceName,"F_TIME");
    userField=ResourceBundleRegistry.getString(resourceName,"F_USER");
    messageField=ResourceBundleRegistry.getString(resourceName,"F_MESSAGE");
    typeInformation=ResourceBundleRegistry.getString(resourceName,"USR_TYPE_INFORMATION");
    typeWarning=ResourceBundleRegistry.getString(resourceName,"USR_TYPE_WARNING");
    typeError=ResourceBundleRegistry.getString(resourceName,"USR_TYPE_ERROR");
    sourceManual=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_MANUAL");
    sourceFile=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_FILE");
    sourceFix=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_FIX");
    sourceFileSftp=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_FILE_SFTP");
    sourceService=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_SERVICE");
    sourceAutomatic=ResourceBundleRegistry.getString(resourceName,"USR_SOURCE_AUTOMATIC");
    transactionStatusAborted=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Aborted");
    transactionStatusWaitingValidation=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Waiting_Validation");
    transactionStatusStored=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Stored");
    transactionStatusWaitingTrResponse=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Waiting_TR_response");
    transactionStatusOk=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Ok");
    transactionStatusException=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Exception");
    transactionStatusSendError=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_Send_Error");
    transactionStatusWaitingAck=ResourceBundleRegistry.getString(resourceName,"USR_TRANSACTION_STATUS_WaitingACK");
    // The order here differs from the field declarations: Aborted is seventh, and WaitingAck is
    // last.
    transactionStatuses=new ArrayList(8);
    transactionStatuses.add(transactionStatusWaitingValidation);
    transactionStatuses.add(transactionStatusStored);
    transactionStatuses.add(transactionStatusWaitingTrResponse);
    transactionStatuses.add(transactionStatusOk);
    transactionStatuses.add(transactionStatusException);
    transactionStatuses.add(transactionStatusSendError);
    transactionStatuses.add(transactionStatusAborted);
    transactionStatuses.add(transactionStatusWaitingAck);
    // fileSources repeats the two file-based entries of this list.
    sources=new ArrayList(6);
    sources.add(sourceManual);
    sources.add(sourceFile);
    sources.add(sourceFileSftp);
    sources.add(sourceFix);
    sources.add(sourceService);
    sources.add(sourceAutomatic);
    fileSources=new ArrayList(2);
    fileSources.add(sourceFile);
    fileSources.add(sourceFileSftp);
    messageTypes=new ArrayList(3);
    messageTypes.add(typeInformation);
    messageTypes.add(typeWarning);
    messageTypes.add(typeError);
    // UTC offsets from -12 to +13
    utcOffsets=new ArrayList();
    // With the pattern "00", negative values keep their minus sign: -12 gives "-12" and -1 gives
    // "-01". The second pattern adds "+" for 0 to 13, giving "+00" up to "+13". That makes 26
    // entries in all.
    DecimalFormat format=new DecimalFormat("00");
    for (int i=-12;i<0;i++)
    {
      String offset=format.format(i);
      utcOffsets.add(offset);
    }
    DecimalFormat format1=new DecimalFormat("+00");
    for (int i=0;i<=13;i++)
    {
      String offset=format1.format(i);
      utcOffsets.add(offset);
    }
    fieldActive=ResourceBundleRegistry.getString(resourceName,"FIELD_ACTIVE");
    fieldCommand=ResourceBundleRegistry.getString(resourceName,"FIELD_Command");
    fieldTaskDs=ResourceBundleRegistry.getString(resourceName,"FIELD_TASK_DS");
    fieldTaskId=ResourceBundleRegistry.getString(resourceName,"FIELD_TASK_ID");
    fieldTaskName=ResourceBundleRegistry.getString(resourceName,"FIELD_TASK_NAME");
    // This must come after the message-type texts have been read, because those texts are the icon
    // keys.
    loadIcons(resourceName);
    ToolResources.load();
  }

  /**
   * Parses "r,g,b" and stores the color under key. A null rgb stores nothing. A value that is not
   * a number stores null after printing the exception. Fewer than three tokens throw
   * NoSuchElementException. A part outside 0..255 makes Color throw IllegalArgumentException.
   * Neither of those two is caught.
   */
  private static void putColor(String key,String rgb)
  {
    if (colorMap==null)
    {
      colorMap=new HashMap();
    }
    if (rgb!=null)
    {
      StringTokenizer tokenizer=new StringTokenizer(rgb,",");
      Color color=null;
      try
      {
        int red=Integer.parseInt(tokenizer.nextToken().trim());
        int green=Integer.parseInt(tokenizer.nextToken().trim());
        int blue=Integer.parseInt(tokenizer.nextToken().trim());
        color=new Color(red,green,blue);
      }
      catch (NumberFormatException exp)
      {
        exp.printStackTrace();
      }
      colorMap.put(key,color);
    }
  }

  /**
   * Same parsing as putColor, but the color is stored in prefixedColorMap under colorKeyPrefix +
   * key. For example, name "X" is stored under "F//X".
   */
  private static void putPrefixedColor(String key,String rgb)
  {
    String prefixedKey=colorKeyPrefix+key;
    if (prefixedColorMap==null)
    {
      prefixedColorMap=new HashMap();
    }
    if (rgb!=null)
    {
      StringTokenizer tokenizer=new StringTokenizer(rgb,",");
      Color color=null;
      try
      {
        int red=Integer.parseInt(tokenizer.nextToken().trim());
        int green=Integer.parseInt(tokenizer.nextToken().trim());
        int blue=Integer.parseInt(tokenizer.nextToken().trim());
        color=new Color(red,green,blue);
      }
      catch (NumberFormatException exp)
      {
        exp.printStackTrace();
      }
      prefixedColorMap.put(prefixedKey,color);
    }
  }

  /**
   * Only properties whose key starts with "COL_" are used. Properties enumerates keys in no fixed
   * order, so if two entries share a name, the last one enumerated wins.
   */
  public static void loadColors(String resourceName)
  {
    String configFile=Constants.getConfigFile(resourceName);
    if (configFile==null)
    {
      throw new RuntimeException("Unable to load configuration : configuration file=null");
    }
    Properties properties=ConfigLoader.loadProperties(configFile);
    if (properties==null)
    {
      throw new RuntimeException("Unable to load file "+configFile);
    }
    Enumeration enumeration=properties.keys();
    while (enumeration.hasMoreElements())
    {
      String key=(String) enumeration.nextElement();
      String property=properties.getProperty(key);
      if (key.startsWith("COL_"))
      {
        parseColorEntry(key,property);
      }
    }
  }

  /**
   * Parses an entry of the form "name;r,g,b;r,g,b".
   */
  private static void parseColorEntry(String key,String value)
  {
    // The value needs three ';'-separated parts, or nextToken throws NoSuchElementException and
    // load stops. Example: "Grid;255,0,0;0,0,255" stores red under "Grid" and blue under
    // "F//Grid".
    StringTokenizer tokenizer=new StringTokenizer(value,";");
    String name=tokenizer.nextToken().trim();
    String color=tokenizer.nextToken().trim();
    String prefixedColor=tokenizer.nextToken().trim();
    putColor(name,color);
    putPrefixedColor(name,prefixedColor);
  }

  /**
   * Returns the nearest MemberPanel among the component's ancestors, or null if there is none. The
   * search starts at the parent, so the component itself is never returned.
   */
  public static MemberPanel findMemberPanel(JComponent component)
  {
    for (Container parent=component.getParent();parent!=null;parent=parent.getParent())
    {
      if (parent instanceof MemberPanel)
      {
        return (MemberPanel) parent;
      }
    }
    return null;
  }
}
