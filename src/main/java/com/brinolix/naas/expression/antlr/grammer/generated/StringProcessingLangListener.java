package com.brinolix.naas.expression.antlr.grammer.generated;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link StringProcessingLangParser}.
 */
public interface StringProcessingLangListener extends ParseTreeListener {
	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#expression_variable_and_possible_method_call}.
	 *
	 * @param ctx the parse tree
	 */
	void enterExpression_variable_and_possible_method_call(StringProcessingLangParser.Expression_variable_and_possible_method_callContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#expression_variable_and_possible_method_call}.
	 *
	 * @param ctx the parse tree
	 */
	void exitExpression_variable_and_possible_method_call(StringProcessingLangParser.Expression_variable_and_possible_method_callContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#expression_quoted_string}.
	 *
	 * @param ctx the parse tree
	 */
	void enterExpression_quoted_string(StringProcessingLangParser.Expression_quoted_stringContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#expression_quoted_string}.
	 *
	 * @param ctx the parse tree
	 */
	void exitExpression_quoted_string(StringProcessingLangParser.Expression_quoted_stringContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#expression_positive_number}.
	 *
	 * @param ctx the parse tree
	 */
	void enterExpression_positive_number(StringProcessingLangParser.Expression_positive_numberContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#expression_positive_number}.
	 *
	 * @param ctx the parse tree
	 */
	void exitExpression_positive_number(StringProcessingLangParser.Expression_positive_numberContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#dynamic_access}.
	 *
	 * @param ctx the parse tree
	 */
	void enterDynamic_access(StringProcessingLangParser.Dynamic_accessContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#dynamic_access}.
	 *
	 * @param ctx the parse tree
	 */
	void exitDynamic_access(StringProcessingLangParser.Dynamic_accessContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#map_access}.
	 *
	 * @param ctx the parse tree
	 */
	void enterMap_access(StringProcessingLangParser.Map_accessContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#map_access}.
	 *
	 * @param ctx the parse tree
	 */
	void exitMap_access(StringProcessingLangParser.Map_accessContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#variable_expression}.
	 *
	 * @param ctx the parse tree
	 */
	void enterVariable_expression(StringProcessingLangParser.Variable_expressionContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#variable_expression}.
	 *
	 * @param ctx the parse tree
	 */
	void exitVariable_expression(StringProcessingLangParser.Variable_expressionContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#function_expression}.
	 *
	 * @param ctx the parse tree
	 */
	void enterFunction_expression(StringProcessingLangParser.Function_expressionContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#function_expression}.
	 *
	 * @param ctx the parse tree
	 */
	void exitFunction_expression(StringProcessingLangParser.Function_expressionContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#string_parameter}.
	 *
	 * @param ctx the parse tree
	 */
	void enterString_parameter(StringProcessingLangParser.String_parameterContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#string_parameter}.
	 *
	 * @param ctx the parse tree
	 */
	void exitString_parameter(StringProcessingLangParser.String_parameterContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#string_parameter_quoted_string}.
	 *
	 * @param ctx the parse tree
	 */
	void enterString_parameter_quoted_string(StringProcessingLangParser.String_parameter_quoted_stringContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#string_parameter_quoted_string}.
	 *
	 * @param ctx the parse tree
	 */
	void exitString_parameter_quoted_string(StringProcessingLangParser.String_parameter_quoted_stringContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#string_parameter_dynamic_access}.
	 *
	 * @param ctx the parse tree
	 */
	void enterString_parameter_dynamic_access(StringProcessingLangParser.String_parameter_dynamic_accessContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#string_parameter_dynamic_access}.
	 *
	 * @param ctx the parse tree
	 */
	void exitString_parameter_dynamic_access(StringProcessingLangParser.String_parameter_dynamic_accessContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#int_parameter_expression_number}.
	 *
	 * @param ctx the parse tree
	 */
	void enterInt_parameter_expression_number(StringProcessingLangParser.Int_parameter_expression_numberContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#int_parameter_expression_number}.
	 *
	 * @param ctx the parse tree
	 */
	void exitInt_parameter_expression_number(StringProcessingLangParser.Int_parameter_expression_numberContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#int_parameter_expression_complex_expression}.
	 *
	 * @param ctx the parse tree
	 */
	void enterInt_parameter_expression_complex_expression(StringProcessingLangParser.Int_parameter_expression_complex_expressionContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#int_parameter_expression_complex_expression}.
	 *
	 * @param ctx the parse tree
	 */
	void exitInt_parameter_expression_complex_expression(StringProcessingLangParser.Int_parameter_expression_complex_expressionContext ctx);

	/**
	 * Enter a parse tree produced by {@link StringProcessingLangParser#regular_expression}.
	 *
	 * @param ctx the parse tree
	 */
	void enterRegular_expression(StringProcessingLangParser.Regular_expressionContext ctx);

	/**
	 * Exit a parse tree produced by {@link StringProcessingLangParser#regular_expression}.
	 *
	 * @param ctx the parse tree
	 */
	void exitRegular_expression(StringProcessingLangParser.Regular_expressionContext ctx);
}
