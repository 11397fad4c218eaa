package com.brinolix.naas.expression.antlr.grammer.generated;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * This class provides an empty implementation of {@link StringProcessingLangListener},
 * which can be extended to create a listener which only needs to handle a subset
 * of the available methods.
 */
public class StringProcessingLangBaseListener implements StringProcessingLangListener {
	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExpression_variable_and_possible_method_call(StringProcessingLangParser.Expression_variable_and_possible_method_callContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExpression_variable_and_possible_method_call(StringProcessingLangParser.Expression_variable_and_possible_method_callContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExpression_quoted_string(StringProcessingLangParser.Expression_quoted_stringContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExpression_quoted_string(StringProcessingLangParser.Expression_quoted_stringContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterExpression_positive_number(StringProcessingLangParser.Expression_positive_numberContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitExpression_positive_number(StringProcessingLangParser.Expression_positive_numberContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterDynamic_access(StringProcessingLangParser.Dynamic_accessContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitDynamic_access(StringProcessingLangParser.Dynamic_accessContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterMap_access(StringProcessingLangParser.Map_accessContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitMap_access(StringProcessingLangParser.Map_accessContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterVariable_expression(StringProcessingLangParser.Variable_expressionContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitVariable_expression(StringProcessingLangParser.Variable_expressionContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterFunction_expression(StringProcessingLangParser.Function_expressionContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitFunction_expression(StringProcessingLangParser.Function_expressionContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterString_parameter(StringProcessingLangParser.String_parameterContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitString_parameter(StringProcessingLangParser.String_parameterContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterString_parameter_quoted_string(StringProcessingLangParser.String_parameter_quoted_stringContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitString_parameter_quoted_string(StringProcessingLangParser.String_parameter_quoted_stringContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterString_parameter_dynamic_access(StringProcessingLangParser.String_parameter_dynamic_accessContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitString_parameter_dynamic_access(StringProcessingLangParser.String_parameter_dynamic_accessContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterInt_parameter_expression_number(StringProcessingLangParser.Int_parameter_expression_numberContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitInt_parameter_expression_number(StringProcessingLangParser.Int_parameter_expression_numberContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterInt_parameter_expression_complex_expression(StringProcessingLangParser.Int_parameter_expression_complex_expressionContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitInt_parameter_expression_complex_expression(StringProcessingLangParser.Int_parameter_expression_complex_expressionContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterRegular_expression(StringProcessingLangParser.Regular_expressionContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitRegular_expression(StringProcessingLangParser.Regular_expressionContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void enterEveryRule(ParserRuleContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void exitEveryRule(ParserRuleContext ctx) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void visitTerminal(TerminalNode node) {
	}

	/**
	 * {@inheritDoc}
	 * <p/>
	 * <p/>
	 * The default implementation does nothing.
	 */
	@Override
	public void visitErrorNode(ErrorNode node) {
	}
}
