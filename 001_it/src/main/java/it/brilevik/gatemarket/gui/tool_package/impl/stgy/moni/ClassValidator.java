package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.util.List;

/**
 * The class being edited, as its panels (parameters, variables, relations, events) see it: which
 * names it holds, of which type, and the checks that span more than one panel.
 */
public interface ClassValidator {

    /** The name is held by no variable and no relation. */
    public boolean isUniqueForParam(String name);

    /** The name is held by no parameter and no relation. */
    public boolean isUniqueForVariable(String name);

    /** The name is held by no parameter and no variable. */
    public boolean isUniqueForRelation(String name);

    /**
     * Checks that each action (StgyAction) is defined in the source; messages go to the buffer, or
     * to a dialog when the buffer is null.
     */
    public boolean validateSources(List actions, boolean output, StringBuffer messages, String contextInfo);

    public boolean isParam(String name);

    public boolean isVariable(String name);

    public boolean isRelation(String name);

    /** Names of the parameters of the given type. */
    public List getParamsOfType(TypeDefinition type);

    /** Names of the variables of the given type. */
    public List getVariablesOfType(TypeDefinition type);

    /** Names of the relations. */
    public List getRelations();

    /** Renames (or reports) the references to a parameter; true when references were found. */
    public boolean checkParamReferences(String oldIdentifier, String newIdentifier, TypeDefinition valueType,
            TypeDefinition existingValue, boolean isExistingValue);

    /** Renames (or reports) the references to a variable; true when references were found. */
    public boolean checkVariableReferences(String oldIdentifier, String newIdentifier, TypeDefinition valueType,
            TypeDefinition existingValue, boolean isExistingValue);

    /** Renames (or reports) the references to a relation; true when references were found. */
    public boolean checkRelationReferences(String oldIdentifier, String newIdentifier, boolean isExistingValue);

    /** Makes the named parameters mandatory; true when none had to change. */
    public boolean checkMandatoryChanges(List params, StringBuffer messages);

    /** A letter or '_' followed by letters, digits or '_'. */
    public boolean isValidIdentifier(String str);

    /** Makes the named parameters changeable; true when none had to change. */
    public boolean checkChangedParams(List names, StringBuffer messages);
}
