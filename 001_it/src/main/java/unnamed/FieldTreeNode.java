/*
 * Tree node naming one field of a participant's relation. Its userObject must be a
 * ParticipantModel, and both its text and its tooltip begin with "<relation name>.<field name>".
 */
package unnamed;

public class FieldTreeNode extends BaseCell {
    private String fieldName;
    private StringBuffer sttbToolTip = new StringBuffer();

    public FieldTreeNode(ParticipantModel participantModel, String fieldName) {
        super(participantModel, EventCell.defInnerSize, null);
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public String toString() {
        return new StringBuffer()
                .append(((ParticipantModel) userObject).getRelation().getName())
                .append('.')
                .append(fieldName).toString();
    }

    @Override
    public String getToolTipText() {
        return buildToolTip();
    }

    /**
     * Clears this node's buffer before reuse, so repeated calls do not pile up. It then writes the
     * HTML tooltip: the name line, a dashed rule, then RelationCell.describe for the participant.
     */
    public String buildToolTip() {
        sttbToolTip.delete(0, sttbToolTip.length());
        sttbToolTip.append("<html>");
        sttbToolTip.append(((ParticipantModel) userObject).getRelation().getName()).append('.').append(fieldName).append("<br>");
        sttbToolTip.append("------------------------------------").append("<br>");
        sttbToolTip.append(RelationCell.describe((ParticipantModel) userObject));
        return sttbToolTip.toString();
    }
}
