/*
 * Lists the ways an integration action's conditions are combined, and each constant carries a
 * numeric code and a display label. Constants are looked up from a hyphenated DTO string or from
 * the code, and both lookups throw ValidationException when nothing matches. toString returns the
 * label, so string concatenation shows text such as Match Any Condition.
 */
package com.alberio.edge.encryption.service.matcher;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

public enum  ConditionMatchType {

    MATCH_ALL( 0, "Match All"),
    MATCH_ANY_CONDITION( 1, "Match Any Condition"),
    MATCH_ALL_CONDITIONS( 2, "Match All Conditions");

    private static final String MATCH_ANY_CONDITION_DTO = "match-any-condition";
    private static final String MATCH_ALL_CONDITIONS_DTO = "match-all-conditions";
    private static final String MATCH_ALL_DTO = "match-all";

    private int code;
    private String display;


    ConditionMatchType(final int code, final String display) {
        this.code = code;
        this.display = display;
    }

    public int getCode() {
        return code;
    }

    public String display() {
        return display;
    }

    /**
     * The comparison ignores case, so "MATCH-ALL" maps to MATCH_ALL; a null argument matches no
     * branch and reaches the exception, because equalsIgnoreCase returns false for null.
     */
    public static ConditionMatchType fromFilterDtoMatchType(String matchType){
        if (MATCH_ANY_CONDITION_DTO.equalsIgnoreCase(matchType)) {
            return MATCH_ANY_CONDITION;
        }
        else if (MATCH_ALL_CONDITIONS_DTO.equalsIgnoreCase(matchType)) {
            return MATCH_ALL_CONDITIONS;
        }
        else if (MATCH_ALL_DTO.equalsIgnoreCase(matchType)) {
            return MATCH_ALL;
        }

        throw new ValidationException("Could not find condition match type from \"" + matchType + "\"");
    }


        /**
         * Scans values() in declaration order: fromCode(2) returns MATCH_ALL_CONDITIONS, while
         * fromCode(3) throws with a message listing 0, 1, 2.
         */
        public static ConditionMatchType fromCode(final int code) {
        for (final ConditionMatchType action : ConditionMatchType.values()) {
            if (action.getCode()==code) {
                return action;
            }
        }
        throw invalidValue(ConditionMatchType.values());
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw invalidValue(...) and
     * the compiler sees that the method ends there.
     */
    public static ValidationException invalidValue(final ConditionMatchType[] allowedValues) {
        return new ValidationException(
                "Property [ code ] should be one of ["
                        + Arrays.stream(allowedValues).map(e -> String.valueOf(e.getCode())).collect(Collectors.joining(", ")) + "]");
    }

    @Override
    public String toString() {
        return display();
    }
}
