/*
 * Shared string keys and single-letter codes for positions data. As interface fields they are
 * implicitly public static final, and any implementing or importing class can use them.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

public interface PositionsConstants {
    public String operation="Operation";
    public String grossPositionRectification="GrossPositionRectification";
    public String movementCode="MovementCode";
    /**
     * Flags are compared as the literal strings "Y" and "N".
     */
    public String flagYes="Y";
    public String flagNo="N";
    public String currentLong="CurrentLong";
    public String currentShort="CurrentShort";
    public String transferDate="TransferDate";
    public String rectificationDate="RectificationDate";
    public String operationType="OperationType";
    public String returnCode="ReturnCode";
    public String executionTime="ExecutionTime";
    public String opResult="OpResult";
    public String openingDate="OpeningDate";
    public String lastOperation="LastOperation";
    public String openingLong="OpeningLong";
    public String openingShort="OpeningShort";
    public String transferPrice="TransferPrice";
    public String inAdvanceExercise="InAdvanceExercise";
    /**
     * The stored text of this field and of assignment differs from the field names, and
     * comparisons use the text.
     */
    public String inAdvanceAssignment="InAdvanceAssignement";
    public String exercise="Exercise";
    public String assignment="Assignement";
    public String externalKey="ExternalKey";
    public String clearingKey="ClearingKey";
    public String buyCode="B";
    /**
     * callCode and cashCode both hold "C", so comparing values alone cannot tell them apart. The
     * same holds for rectifiedCode and reversalCode, which both hold "R".
     */
    public String callCode="C";
    public String futuresCode="F";
    public String optionCode="O";
    public String rectifiedCode="R";
    public String valueCode="V";
    public String writeCode="W";
    public String plusSign="+";
    public String minusSign="-";
    public String longCode="L";
    public String shortCode="S";
    public String hedgeCode="H";
    public String pendingCode="P";
    public String reversalCode="R";
    public String cashCode="C";
    public String spmibMarket="SPMIB";
    public String miniMarket="MINI";
}
