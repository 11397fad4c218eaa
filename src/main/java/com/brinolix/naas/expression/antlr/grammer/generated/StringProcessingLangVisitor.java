package com.brinolix.naas.expression.antlr.grammer.generated;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link StringProcessingLangParser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 *            operations with no return type.
 */
public interface StringProcessingLangVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#expression_variable_and_possible_method_call}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpression_variable_and_possible_method_call(StringProcessingLangParser.Expression_variable_and_possible_method_callContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#expression_quoted_string}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpression_quoted_string(StringProcessingLangParser.Expression_quoted_stringContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#expression_positive_number}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitExpression_positive_number(StringProcessingLangParser.Expression_positive_numberContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#dynamic_access}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDynamic_access(StringProcessingLangParser.Dynamic_accessContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#map_access}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMap_access(StringProcessingLangParser.Map_accessContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#variable_expression}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitVariable_expression(StringProcessingLangParser.Variable_expressionContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#function_expression}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFunction_expression(StringProcessingLangParser.Function_expressionContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#string_parameter}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitString_parameter(StringProcessingLangParser.String_parameterContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#string_parameter_quoted_string}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitString_parameter_quoted_string(StringProcessingLangParser.String_parameter_quoted_stringContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#string_parameter_dynamic_access}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitString_parameter_dynamic_access(StringProcessingLangParser.String_parameter_dynamic_accessContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#int_parameter_expression_number}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInt_parameter_expression_number(StringProcessingLangParser.Int_parameter_expression_numberContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#int_parameter_expression_complex_expression}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitInt_parameter_expression_complex_expression(StringProcessingLangParser.Int_parameter_expression_complex_expressionContext ctx);

	/**
	 * Visit a parse tree produced by {@link StringProcessingLangParser#regular_expression}.
	 *
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRegular_expression(StringProcessingLangParser.Regular_expressionContext ctx);
}
