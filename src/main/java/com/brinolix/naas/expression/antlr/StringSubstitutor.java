/*
 * Extends commons-lang StrSubstitutor so that each double-brace expression in a string is parsed
 * with the ANTLR grammar and evaluated against the input data. replace first rewrites every brace
 * pair into marker sequences, which serve as the configured variable prefix and suffix. The inner
 * StringLookup parses each key, visits it into a ParseResult, and then either runs its method
 * chain through EvaluationHelper or returns the resolved value as text. In list-expansion mode, an
 * input that is one expression resolving to a collection returns a sentinel string and keeps the
 * collection for the caller. Method failures are logged, replaced by "null", and recorded unless
 * that is disabled.
 */
package com.brinolix.naas.expression.antlr;

import com.brinolix.naas.expression.antlr.grammer.generated.StringProcessingLangLexer;
import com.brinolix.naas.expression.antlr.grammer.generated.StringProcessingLangParser;
import com.brinolix.naas.expression.antlr.result.EvaluationHelper;
import com.brinolix.naas.expression.antlr.result.ParseResult;

import java.util.Collection;
import java.util.Map;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrLookup;
import org.apache.commons.lang.text.StrSubstitutor;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StringSubstitutor extends StrSubstitutor {
        /**
         * Returned in place of a value when a whole-string expression resolves to a collection in
         * list-expansion mode.
         */
        public static final String LIST_4_FURTHER_SUBSTITUTION = "%%list_4_further_substitution%%";
        /**
         * Marker sequences that stand in for the brace delimiters during substitution; any left
         * unreplaced are turned back into braces in the output.
         */
        public static final String REPLACEMENT_START_SEQUENCE = "&{%&{%";
        public static final String REPLACEMENT_END_SEQUENCE = "&}%&}%";
        boolean expandListModeEnabled=false;
        /**
         * Set by the lookup when list expansion triggers; it keeps the collection from the most
         * recent such lookup.
         */
        Collection listForSubstitution;
        protected Logger logger = LogManager.getLogger(getClass());
        /**
         * Holds the latest method failure, and only when action-execution exceptions are not
         * disabled.
         */
        private Exception occurredException = null;

        private Map<String, Object> inputData;
        private boolean disableActionExecutionExceptions;
        /**
         * Kept as a field so replace can tell the lookup the whole expression before substitution
         * runs.
         */
        private StringLookup variableResolver;

        public StringSubstitutor(Map<String, Object> inputData, boolean disableActionExecutionExceptions) {
            super();
            this.inputData = inputData;
            this.disableActionExecutionExceptions = disableActionExecutionExceptions;
            variableResolver = new StringLookup();

            setVariableResolver(variableResolver);
            // Prefix and suffix are the marker forms, matching the text that replace produces.
            setVariablePrefix(annotateSpecialCharacters("{{"));
            setVariableSuffix(annotateSpecialCharacters("}}"));
            // A backslash directly before an opening brace pair keeps that pair literal and drops
            // the backslash, so "\{{a}}" comes out as "{{a}}".
            setEscapeChar('\\');
            // Keys are not substituted before lookup; each key goes to the parser as written.
            setEnableSubstitutionInVariables(false);
        }

        /**
         * Example: "{{a}}" becomes "&{%&{%a&}%&}%".
         */
        private String annotateSpecialCharacters(String string) {
            return string.replace("{{", REPLACEMENT_START_SEQUENCE)
                    .replace("}}", REPLACEMENT_END_SEQUENCE);
        }

        public StringSubstitutor(Map<String, Object> inputData, boolean disableActionExecutionExceptions, boolean expandListModeEnabled) {
            this(inputData, disableActionExecutionExceptions);
            // Set after the delegating constructor, which leaves expansion off.
            this.expandListModeEnabled = expandListModeEnabled;

        }

        @Override
        public String replace(String expression) {
            // Braces are rewritten into multi-character markers before substitution, and the whole
            // expression is remembered for the list-mode check. Markers that no variable replaced
            // are turned back into braces.
            String annotatedExpression = annotateSpecialCharacters(expression);
            // Must be set before super.replace, because the lookup compares its key against this
            // text during substitution.
            variableResolver.setWholeExpression(annotatedExpression);
            // Markers that survive substitution, such as an unmatched "{{", are restored to
            // braces.
            return super.replace(annotatedExpression).replace(REPLACEMENT_START_SEQUENCE, "{{").replace(REPLACEMENT_END_SEQUENCE, "}}");
        }

        class StringLookup extends StrLookup {

            /**
             * Annotated text of the current replace call.
             */
            String wholeExpression;

            public void setWholeExpression(String wholeExpression) {
                this.wholeExpression = wholeExpression;
            }

            /**
             * True only when the input is exactly one brace pair around this key, so "{{x}}"
             * matches but "a{{x}}" does not.
             */
            public boolean isEqualToWholeExpression(String key) {
                return StringUtils.equals(wholeExpression, annotateSpecialCharacters("{{") + key + annotateSpecialCharacters("}}"));
            }

            /**
             * The lexer and the parser share one listener, so any lexical or syntax error throws.
             */
            private StringProcessingLangParser createParser(String key) {
                ANTLRErrorListener errorListener = new ANTLRErrorListener(key);
                ANTLRInputStream antlrInputStream = new ANTLRInputStream(key);
                StringProcessingLangLexer stringProcessingLangLexer = new StringProcessingLangLexer(antlrInputStream);
                stringProcessingLangLexer.addErrorListener(errorListener);
                CommonTokenStream commonTokenStream = new CommonTokenStream(stringProcessingLangLexer);
                StringProcessingLangParser stringProcessingLangParser = new StringProcessingLangParser(commonTokenStream);
                stringProcessingLangParser.addErrorListener(errorListener);
                return stringProcessingLangParser;
            }

            private class ANTLRErrorListener extends BaseErrorListener {
                private final String key;

                public ANTLRErrorListener(String key) {
                    this.key = key;
                }

                @Override
                public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine, String msg, RecognitionException e) {
                    // The exception escapes through replace to the caller; AntlrSubstitutor turns
                    // it into an ExpressionException during validation.
                    throw new RuntimeException("Syntax error in expression " + key);
                }
            }

            @Override
            public String lookup(String key) {
                // A new parser and visitor are built for each key because the visitor accumulates
                // results.
                StringProcessingLangParser stringProcessingLangParser = createParser(key);
                StringProcessingLangVisitor stringProcessingLangVisitor = new StringProcessingLangVisitor(inputData);

                stringProcessingLangVisitor.visit(stringProcessingLangParser.expression());
                ParseResult parseResult = stringProcessingLangVisitor.getParseResult();
                return evaluateParseResult(key, parseResult);
            }

            private String evaluateParseResult(String key, ParseResult parseResult) {
                String lookupValue;

                // When a method chain is present it decides the value, and list expansion is not
                // considered.
                if (parseResult.hasAnyMethodToExecute()) {
                    lookupValue = evaluateMethodCall(parseResult);
                } else {
                    // All three conditions must hold; otherwise a collection is rendered with its
                    // toString.
                    if (expandListModeEnabled && isEqualToWholeExpression(key) && parseResult.getValue() instanceof Collection) {
                        listForSubstitution = (Collection) parseResult.getValue();
                        lookupValue = LIST_4_FURTHER_SUBSTITUTION;
                    } else {
                        // A null value makes StrSubstitutor leave the variable reference in place,
                        // so the original braces reappear in the output.
                        lookupValue = parseResult.getValue() != null ? parseResult.getValue().toString() : null;
                    }
                }
                return lookupValue;
            }

            private String evaluateMethodCall(ParseResult parseResult) {
                String lookupValue;
                try {
                    lookupValue = new EvaluationHelper().evaluateParseResult(parseResult);
                } catch (Exception e) {
                    // Any evaluation failure is logged and turned into the text "null" instead of
                    // failing the replace.
                    logger.error("[StringSubstitutor Exception] " + e.getMessage());
                    if (!disableActionExecutionExceptions) {
                        occurredException = e;
                    }
                    lookupValue = "null";
                }
                return lookupValue;
            }
        }

        /**
         * Null until a list-expanding lookup has run on this instance.
         */
        public Collection getListForSubstitution() {
            return listForSubstitution;
        }

        /**
         * Null unless a method evaluation failed while action-execution exceptions were enabled.
         */
        public Exception getOccurredException(){
            return occurredException;
        }
    }
