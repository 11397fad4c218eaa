/*
 * Walks an expression's parse tree and records what it finds into a ParseResult. Variable paths
 * are resolved against the input data to a value, and each function call appends a method
 * definition whose arguments are built from quoted strings, regexes, numbers and nested variable
 * lookups. A nested lookup inside an argument is visited into a fresh ParseResult by temporarily
 * swapping currentParseResult, then restoring it, so the argument attaches to the outer result's
 * last method. Results accumulate on the instance, so StringSubstitutor creates a new visitor for
 * each lookup and reads the root through getParseResult.
 */
package com.brinolix.naas.expression.antlr;

import com.brinolix.naas.expression.antlr.grammer.generated.StringProcessingLangBaseVisitor;
import com.brinolix.naas.expression.antlr.grammer.generated.StringProcessingLangParser;
import com.brinolix.naas.expression.antlr.result.MethodDefinition;
import com.brinolix.naas.expression.antlr.result.MethodParameter;
import com.brinolix.naas.expression.antlr.result.ParseResult;

import java.util.Map;

import org.antlr.v4.runtime.tree.ParseTree;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StringProcessingLangVisitor extends StringProcessingLangBaseVisitor {

    private Map<String, Object> inputData;
    protected Logger logger = LogManager.getLogger(getClass());
    /**
     * Root result that is handed to evaluation once the visit finishes.
     */
    ParseResult parseResult = new ParseResult();
    /**
     * The result that visits currently write into; it starts as the root and points at a nested
     * result while an argument's lookup is visited.
     */
    ParseResult currentParseResult = parseResult;

    public StringProcessingLangVisitor(Map<String, Object> inputData) {
        this.inputData = inputData;
    }

    @Override
    public Object visitExpression_quoted_string(StringProcessingLangParser.Expression_quoted_stringContext ctx) {
        // Returned as the visit value so that callers of visit, such as string parameters, receive
        // the unquoted text.
        return formatString(ctx.QUOTED_STRING().getText());
    }

    @Override
    public Object visitExpression_positive_number(StringProcessingLangParser.Expression_positive_numberContext ctx) {
        // A digit string beyond int range throws NumberFormatException.
        return Integer.parseInt(ctx.POSITIVE_NUMBER().getText());
    }

    @Override
    public Object visitFunction_expression(StringProcessingLangParser.Function_expressionContext ctx) {
        // The method is registered before its children are visited, so argument visitors can reach
        // it through getLastMethod.
        getCurrentParseResult().addMethod(new MethodDefinition(ctx.method_name.getText()));
        return super.visitFunction_expression(ctx);
    }

    @Override
    public Object visitVariable_expression(StringProcessingLangParser.Variable_expressionContext ctx) {
        // Each non-dot child is one key step, starting from the whole input map. Example: a.b with
        // {a: {b: 5}} yields 5. A missing key makes lastObject null, and every later step then
        // matches neither branch, so the value ends as "".
        Object lastObject = inputData;
        for (ParseTree child : ctx.children) {
            String childText = child.getText();
            if (!childText.equals(".")) {
                // Path keys may be quoted or escaped, so they are normalised before lookup.
                childText = formatString(childText);
                if (lastObject instanceof Map) {
                    lastObject = ((Map) lastObject).get(childText);
                } else if (lastObject != null) {
                    // Stepping into a non-map value abandons the path with an empty value and
                    // skips visiting the children.
                    getCurrentParseResult().setValue("");
                    logger.error("Can not parse expression " + ctx.children.toString());
                    return null;
                }
            }
        }

        // A path that resolves to nothing is stored as "" instead of null.
        getCurrentParseResult().setValue(lastObject != null ? lastObject : "");

        return super.visitVariable_expression(ctx);
    }

    @Override
    public Object visitMap_access(StringProcessingLangParser.Map_accessContext ctx) {
        // Indexes the current value by the key's raw text; unlike path keys, it is not unquoted. A
        // missing key stores null.
        if (getCurrentParseResult().getValue() instanceof Map) {
            getCurrentParseResult().setValue(((Map) getCurrentParseResult().getValue()).get(ctx.key.getText()));
        } else {
            // Indexing a non-map value clears the value and stops the visit of this node.
            getCurrentParseResult().setValue("");
            logger.error("Can not parse expression " + ctx.children.toString());
            return null;
        }
        return super.visitMap_access(ctx);
    }

    @Override
    public Object visitRegular_expression(StringProcessingLangParser.Regular_expressionContext ctx) {
        // The first and last characters of the token are dropped as delimiters; a token of two
        // characters or fewer gives an empty regex.
        String regex = "";
        String expression = ctx.REGEX_STRING().getText();
        if (expression.length() > 2) {
            regex = expression.substring(1, expression.length() - 1);
        }

        // The regex becomes a single-element argument of the most recent method, so a method must
        // already be registered.
        getCurrentParseResult().getLastMethod().addArgument(new MethodParameter().addParameterElement(regex));

        return super.visitRegular_expression(ctx);
    }

    @Override
    public Object visitString_parameter(StringProcessingLangParser.String_parameterContext ctx) {
        // The outer result is saved so the argument lands on its method after nested lookups have
        // swapped currentParseResult. Example: 'a' + x gives the elements "a" and the ParseResult
        // for x, joined by one CONCAT_STRING operation.
        ParseResult tmpResult = getCurrentParseResult();
        MethodParameter methodParameter = new MethodParameter();
        for (ParseTree element : ctx.children) {
            if (element instanceof StringProcessingLangParser.String_parameter_dynamic_accessContext) {
                currentParseResult = new ParseResult();
                // This visit reaches visitString_parameter_dynamic_access, which installs another
                // fresh result, so the element added next is whatever is current after the visit.
                visit(element);
                methodParameter.addParameterElement(currentParseResult);
            }  else if (element instanceof StringProcessingLangParser.String_parameter_quoted_stringContext) {
                methodParameter.addParameterElement(visit(element));
            } else if (ctx.PLUS().contains(element)) {
                methodParameter.addOperation(MethodParameter.OperationType.CONCAT_STRING);
            }
        }
        tmpResult.getLastMethod().addArgument(methodParameter);
        currentParseResult = tmpResult;
        // Returns null; the parameter is delivered through the method's argument list.
        return null;
    }

    @Override
    public Object visitString_parameter_quoted_string(StringProcessingLangParser.String_parameter_quoted_stringContext ctx) {
        return formatString(ctx.QUOTED_STRING().getText());
    }

    @Override
    public Object visitString_parameter_dynamic_access(StringProcessingLangParser.String_parameter_dynamic_accessContext ctx) {
        // The lookup's value is collected into this fresh result, which the caller reads from
        // currentParseResult.
        currentParseResult = new ParseResult();
        visit(ctx.dynamic_access());
        return null;
    }

    @Override
    public Object visitInt_parameter_expression_number(StringProcessingLangParser.Int_parameter_expression_numberContext ctx) {
        int value = extractNumber(ctx);
        getCurrentParseResult().getLastMethod().addArgument(new MethodParameter().addParameterElement(value));
        return super.visitInt_parameter_expression_number(ctx);
    }

    private int extractNumber(StringProcessingLangParser.Int_parameter_expression_numberContext ctx) {
        int multiplier = 1;
        // The sign token is optional; MINUS negates, so "-3" gives 3 * -1 = -3.
        if (ctx.op !=null && ctx.op.getType() == StringProcessingLangParser.MINUS) {
            multiplier = -1;
        }
        return Integer.parseInt(ctx.POSITIVE_NUMBER().getText())*multiplier;
    }

    @Override
    public Object visitInt_parameter_expression_complex_expression(StringProcessingLangParser.Int_parameter_expression_complex_expressionContext ctx) {
        // A lookup optionally followed by a signed constant. Example: x + 2 gives the elements
        // ParseResult(x) and "2" with an ADD operation; the constant is stored as text, not as a
        // number.
        ParseResult tmpResult = getCurrentParseResult();
        MethodParameter methodParameter = new MethodParameter();
        currentParseResult = new ParseResult();
        visit(ctx.dynamic_access());
        methodParameter.addParameterElement(currentParseResult);

        if (ctx.op != null) {
            methodParameter.addParameterElement(ctx.POSITIVE_NUMBER().getText());
            if (ctx.op.getType() == StringProcessingLangParser.PLUS) {
                methodParameter.addOperation(MethodParameter.OperationType.ADD);
            } else {
                methodParameter.addOperation(MethodParameter.OperationType.MINUS);
            }
        }

        tmpResult.getLastMethod().addArgument(methodParameter);
        currentParseResult = tmpResult;
        return null;
    }

    /**
     * Removes matching outer quotes and unescapes Java-style sequences; "\\\\" is set aside first
     * so that an escaped backslash does not form a new escape with the character after it.
     */
    private String formatString(String text) {
        if (text != null) {
            String formattedString = text;
            // Quotes are stripped only when both ends carry the same kind of quote.
            if (formattedString.startsWith("'") && formattedString.endsWith("'") || formattedString.startsWith("\"") && formattedString.endsWith("\"")) {
                formattedString = formattedString.substring(1, formattedString.length() - 1);
            }
            // Only the escapes listed here are unescaped; any other backslash sequence stays as
            // typed.
            formattedString = formattedString.replace("\\\\", String.valueOf('\0'))
                    .replace("\\b", String.valueOf('\b'))
                    .replace("\\t", String.valueOf('\t'))
                    .replace("\\n", String.valueOf('\n'))
                    .replace("\\f", String.valueOf('\f'))
                    .replace("\\r", String.valueOf('\r'))
                    .replace("\\\"", String.valueOf('"'))
                    .replace("\\'", String.valueOf('\''))
                    .replace(String.valueOf('\0'), String.valueOf('\\'));
            return formattedString;
        } else {
            // A null token text is passed through as null.
            return text;
        }
    }

    public ParseResult getCurrentParseResult() {
        return currentParseResult;
    }

    public ParseResult getParseResult() {
        return parseResult;
    }
}
