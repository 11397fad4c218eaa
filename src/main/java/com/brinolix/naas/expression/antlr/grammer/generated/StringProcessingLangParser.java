// Generated from StringProcessingLang.g4 by ANTLR 4.13.2
package com.brinolix.naas.expression.antlr.grammer.generated;
import org.antlr.v4.runtime.atn.*;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.*;
import org.antlr.v4.runtime.misc.*;
import org.antlr.v4.runtime.tree.*;
import java.util.List;
import java.util.Iterator;
import java.util.ArrayList;

@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast", "CheckReturnValue", "this-escape"})
public class StringProcessingLangParser extends Parser {
	static { RuntimeMetaData.checkVersion("4.13.2", RuntimeMetaData.VERSION); }

	protected static final DFA[] _decisionToDFA;
	protected static final PredictionContextCache _sharedContextCache =
		new PredictionContextCache();
	public static final int
		T__0=1, T__1=2, T__2=3, T__3=4, T__4=5, T__5=6, T__6=7, T__7=8, T__8=9, 
		T__9=10, T__10=11, T__11=12, T__12=13, T__13=14, T__14=15, DOT=16, COMMA=17, 
		LPAREN=18, RPAREN=19, LBRACKET=20, RBRACKET=21, POSITIVE_NUMBER=22, MINUS=23, 
		PLUS=24, QUOTED_STRING=25, REGEX_STRING=26, ID=27, WS=28;
	public static final int
		RULE_expression = 0, RULE_dynamic_access = 1, RULE_map_access = 2, RULE_variable_expression = 3, 
		RULE_function_expression = 4, RULE_string_parameter = 5, RULE_string_parameter_element = 6, 
		RULE_int_parameter = 7, RULE_regular_expression = 8;
	private static String[] makeRuleNames() {
		return new String[] {
			"expression", "dynamic_access", "map_access", "variable_expression", 
			"function_expression", "string_parameter", "string_parameter_element", 
			"int_parameter", "regular_expression"
		};
	}
	public static final String[] ruleNames = makeRuleNames();

	private static String[] makeLiteralNames() {
		return new String[] {
			null, "'extract'", "'substringAfter'", "'substringBefore'", "'substringBetween'", 
			"'substring'", "'length'", "'replaceAll'", "'replaceFirst'", "'toDate'", 
			"'toReadableNumber'", "'toLowerCase'", "'toUpperCase'", "'removeAllWhitespace'", 
			"'get'", "'urlEncode'", "'.'", "','", "'('", "')'", "'['", "']'", null, 
			"'-'", "'+'"
		};
	}
	private static final String[] _LITERAL_NAMES = makeLiteralNames();
	private static String[] makeSymbolicNames() {
		return new String[] {
			null, null, null, null, null, null, null, null, null, null, null, null, 
			null, null, null, null, "DOT", "COMMA", "LPAREN", "RPAREN", "LBRACKET", 
			"RBRACKET", "POSITIVE_NUMBER", "MINUS", "PLUS", "QUOTED_STRING", "REGEX_STRING", 
			"ID", "WS"
		};
	}
	private static final String[] _SYMBOLIC_NAMES = makeSymbolicNames();
	public static final Vocabulary VOCABULARY = new VocabularyImpl(_LITERAL_NAMES, _SYMBOLIC_NAMES);

	/**
	 * @deprecated Use {@link #VOCABULARY} instead.
	 */
	@Deprecated
	public static final String[] tokenNames;
	static {
		tokenNames = new String[_SYMBOLIC_NAMES.length];
		for (int i = 0; i < tokenNames.length; i++) {
			tokenNames[i] = VOCABULARY.getLiteralName(i);
			if (tokenNames[i] == null) {
				tokenNames[i] = VOCABULARY.getSymbolicName(i);
			}

			if (tokenNames[i] == null) {
				tokenNames[i] = "<INVALID>";
			}
		}
	}

	@Override
	@Deprecated
	public String[] getTokenNames() {
		return tokenNames;
	}

	@Override

	public Vocabulary getVocabulary() {
		return VOCABULARY;
	}

	@Override
	public String getGrammarFileName() { return "StringProcessingLang.g4"; }

	@Override
	public String[] getRuleNames() { return ruleNames; }

	@Override
	public String getSerializedATN() { return _serializedATN; }

	@Override
	public ATN getATN() { return _ATN; }

	public StringProcessingLangParser(TokenStream input) {
		super(input);
		_interp = new ParserATNSimulator(this,_ATN,_decisionToDFA,_sharedContextCache);
	}

	@SuppressWarnings("CheckReturnValue")
	public static class ExpressionContext extends ParserRuleContext {
		public ExpressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_expression; }
	 
		public ExpressionContext() { }
		public void copyFrom(ExpressionContext ctx) {
			super.copyFrom(ctx);
		}
	}
	@SuppressWarnings("CheckReturnValue")
	public static class Expression_variable_and_possible_method_callContext extends ExpressionContext {
		public Dynamic_accessContext dynamic_access() {
			return getRuleContext(Dynamic_accessContext.class,0);
		}
		public TerminalNode EOF() { return getToken(StringProcessingLangParser.EOF, 0); }
		public Expression_variable_and_possible_method_callContext(ExpressionContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterExpression_variable_and_possible_method_call(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitExpression_variable_and_possible_method_call(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitExpression_variable_and_possible_method_call(this);
			else return visitor.visitChildren(this);
		}
	}
	@SuppressWarnings("CheckReturnValue")
	public static class Expression_positive_numberContext extends ExpressionContext {
		public TerminalNode POSITIVE_NUMBER() { return getToken(StringProcessingLangParser.POSITIVE_NUMBER, 0); }
		public TerminalNode EOF() { return getToken(StringProcessingLangParser.EOF, 0); }
		public Expression_positive_numberContext(ExpressionContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterExpression_positive_number(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitExpression_positive_number(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitExpression_positive_number(this);
			else return visitor.visitChildren(this);
		}
	}
	@SuppressWarnings("CheckReturnValue")
	public static class Expression_quoted_stringContext extends ExpressionContext {
		public TerminalNode QUOTED_STRING() { return getToken(StringProcessingLangParser.QUOTED_STRING, 0); }
		public TerminalNode EOF() { return getToken(StringProcessingLangParser.EOF, 0); }
		public Expression_quoted_stringContext(ExpressionContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterExpression_quoted_string(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitExpression_quoted_string(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitExpression_quoted_string(this);
			else return visitor.visitChildren(this);
		}
	}

	public final ExpressionContext expression() throws RecognitionException {
		ExpressionContext _localctx = new ExpressionContext(_ctx, getState());
		enterRule(_localctx, 0, RULE_expression);
		try {
			setState(25);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,0,_ctx) ) {
			case 1:
				_localctx = new Expression_variable_and_possible_method_callContext(_localctx);
				enterOuterAlt(_localctx, 1);
				{
				setState(18);
				dynamic_access();
				setState(19);
				match(EOF);
				}
				break;
			case 2:
				_localctx = new Expression_quoted_stringContext(_localctx);
				enterOuterAlt(_localctx, 2);
				{
				setState(21);
				match(QUOTED_STRING);
				setState(22);
				match(EOF);
				}
				break;
			case 3:
				_localctx = new Expression_positive_numberContext(_localctx);
				enterOuterAlt(_localctx, 3);
				{
				setState(23);
				match(POSITIVE_NUMBER);
				setState(24);
				match(EOF);
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class Dynamic_accessContext extends ParserRuleContext {
		public Variable_expressionContext variable_expression() {
			return getRuleContext(Variable_expressionContext.class,0);
		}
		public List<Map_accessContext> map_access() {
			return getRuleContexts(Map_accessContext.class);
		}
		public Map_accessContext map_access(int i) {
			return getRuleContext(Map_accessContext.class,i);
		}
		public List<TerminalNode> DOT() { return getTokens(StringProcessingLangParser.DOT); }
		public TerminalNode DOT(int i) {
			return getToken(StringProcessingLangParser.DOT, i);
		}
		public List<Function_expressionContext> function_expression() {
			return getRuleContexts(Function_expressionContext.class);
		}
		public Function_expressionContext function_expression(int i) {
			return getRuleContext(Function_expressionContext.class,i);
		}
		public Dynamic_accessContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_dynamic_access; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterDynamic_access(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitDynamic_access(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitDynamic_access(this);
			else return visitor.visitChildren(this);
		}
	}

	public final Dynamic_accessContext dynamic_access() throws RecognitionException {
		Dynamic_accessContext _localctx = new Dynamic_accessContext(_ctx, getState());
		enterRule(_localctx, 2, RULE_dynamic_access);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(27);
			variable_expression();
			setState(31);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==LBRACKET) {
				{
				{
				setState(28);
				map_access();
				}
				}
				setState(33);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			setState(38);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==DOT) {
				{
				{
				setState(34);
				match(DOT);
				setState(35);
				function_expression();
				}
				}
				setState(40);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class Map_accessContext extends ParserRuleContext {
		public Token key;
		public TerminalNode LBRACKET() { return getToken(StringProcessingLangParser.LBRACKET, 0); }
		public TerminalNode RBRACKET() { return getToken(StringProcessingLangParser.RBRACKET, 0); }
		public TerminalNode ID() { return getToken(StringProcessingLangParser.ID, 0); }
		public TerminalNode POSITIVE_NUMBER() { return getToken(StringProcessingLangParser.POSITIVE_NUMBER, 0); }
		public Map_accessContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_map_access; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterMap_access(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitMap_access(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitMap_access(this);
			else return visitor.visitChildren(this);
		}
	}

	public final Map_accessContext map_access() throws RecognitionException {
		Map_accessContext _localctx = new Map_accessContext(_ctx, getState());
		enterRule(_localctx, 4, RULE_map_access);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(41);
			match(LBRACKET);
			setState(42);
			((Map_accessContext)_localctx).key = _input.LT(1);
			_la = _input.LA(1);
			if ( !(_la==POSITIVE_NUMBER || _la==ID) ) {
				((Map_accessContext)_localctx).key = (Token)_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			setState(43);
			match(RBRACKET);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class Variable_expressionContext extends ParserRuleContext {
		public List<TerminalNode> ID() { return getTokens(StringProcessingLangParser.ID); }
		public TerminalNode ID(int i) {
			return getToken(StringProcessingLangParser.ID, i);
		}
		public List<TerminalNode> QUOTED_STRING() { return getTokens(StringProcessingLangParser.QUOTED_STRING); }
		public TerminalNode QUOTED_STRING(int i) {
			return getToken(StringProcessingLangParser.QUOTED_STRING, i);
		}
		public List<TerminalNode> DOT() { return getTokens(StringProcessingLangParser.DOT); }
		public TerminalNode DOT(int i) {
			return getToken(StringProcessingLangParser.DOT, i);
		}
		public Variable_expressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_variable_expression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterVariable_expression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitVariable_expression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitVariable_expression(this);
			else return visitor.visitChildren(this);
		}
	}

	public final Variable_expressionContext variable_expression() throws RecognitionException {
		Variable_expressionContext _localctx = new Variable_expressionContext(_ctx, getState());
		enterRule(_localctx, 6, RULE_variable_expression);
		int _la;
		try {
			int _alt;
			enterOuterAlt(_localctx, 1);
			{
			setState(45);
			_la = _input.LA(1);
			if ( !(_la==QUOTED_STRING || _la==ID) ) {
			_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			setState(50);
			_errHandler.sync(this);
			_alt = getInterpreter().adaptivePredict(_input,3,_ctx);
			while ( _alt!=2 && _alt!=org.antlr.v4.runtime.atn.ATN.INVALID_ALT_NUMBER ) {
				if ( _alt==1 ) {
					{
					{
					setState(46);
					match(DOT);
					setState(47);
					_la = _input.LA(1);
					if ( !(_la==QUOTED_STRING || _la==ID) ) {
					_errHandler.recoverInline(this);
					}
					else {
						if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
						_errHandler.reportMatch(this);
						consume();
					}
					}
					} 
				}
				setState(52);
				_errHandler.sync(this);
				_alt = getInterpreter().adaptivePredict(_input,3,_ctx);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class Function_expressionContext extends ParserRuleContext {
		public Token method_name;
		public TerminalNode LPAREN() { return getToken(StringProcessingLangParser.LPAREN, 0); }
		public TerminalNode RPAREN() { return getToken(StringProcessingLangParser.RPAREN, 0); }
		public List<String_parameterContext> string_parameter() {
			return getRuleContexts(String_parameterContext.class);
		}
		public String_parameterContext string_parameter(int i) {
			return getRuleContext(String_parameterContext.class,i);
		}
		public List<Int_parameterContext> int_parameter() {
			return getRuleContexts(Int_parameterContext.class);
		}
		public Int_parameterContext int_parameter(int i) {
			return getRuleContext(Int_parameterContext.class,i);
		}
		public List<Regular_expressionContext> regular_expression() {
			return getRuleContexts(Regular_expressionContext.class);
		}
		public Regular_expressionContext regular_expression(int i) {
			return getRuleContext(Regular_expressionContext.class,i);
		}
		public List<TerminalNode> COMMA() { return getTokens(StringProcessingLangParser.COMMA); }
		public TerminalNode COMMA(int i) {
			return getToken(StringProcessingLangParser.COMMA, i);
		}
		public Function_expressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_function_expression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterFunction_expression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitFunction_expression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitFunction_expression(this);
			else return visitor.visitChildren(this);
		}
	}

	public final Function_expressionContext function_expression() throws RecognitionException {
		Function_expressionContext _localctx = new Function_expressionContext(_ctx, getState());
		enterRule(_localctx, 8, RULE_function_expression);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(53);
			((Function_expressionContext)_localctx).method_name = _input.LT(1);
			_la = _input.LA(1);
			if ( !((((_la) & ~0x3f) == 0 && ((1L << _la) & 65534L) != 0)) ) {
				((Function_expressionContext)_localctx).method_name = (Token)_errHandler.recoverInline(this);
			}
			else {
				if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
				_errHandler.reportMatch(this);
				consume();
			}
			setState(54);
			match(LPAREN);
			setState(71);
			_errHandler.sync(this);
			_la = _input.LA(1);
			if ((((_la) & ~0x3f) == 0 && ((1L << _la) & 264241152L) != 0)) {
				{
				setState(58);
				_errHandler.sync(this);
				switch ( getInterpreter().adaptivePredict(_input,4,_ctx) ) {
				case 1:
					{
					setState(55);
					string_parameter();
					}
					break;
				case 2:
					{
					setState(56);
					int_parameter();
					}
					break;
				case 3:
					{
					setState(57);
					regular_expression();
					}
					break;
				}
				setState(68);
				_errHandler.sync(this);
				_la = _input.LA(1);
				while (_la==COMMA) {
					{
					{
					setState(60);
					match(COMMA);
					setState(64);
					_errHandler.sync(this);
					switch ( getInterpreter().adaptivePredict(_input,5,_ctx) ) {
					case 1:
						{
						setState(61);
						string_parameter();
						}
						break;
					case 2:
						{
						setState(62);
						int_parameter();
						}
						break;
					case 3:
						{
						setState(63);
						regular_expression();
						}
						break;
					}
					}
					}
					setState(70);
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				}
			}

			setState(73);
			match(RPAREN);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class String_parameterContext extends ParserRuleContext {
		public List<String_parameter_elementContext> string_parameter_element() {
			return getRuleContexts(String_parameter_elementContext.class);
		}
		public String_parameter_elementContext string_parameter_element(int i) {
			return getRuleContext(String_parameter_elementContext.class,i);
		}
		public List<TerminalNode> PLUS() { return getTokens(StringProcessingLangParser.PLUS); }
		public TerminalNode PLUS(int i) {
			return getToken(StringProcessingLangParser.PLUS, i);
		}
		public String_parameterContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_string_parameter; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterString_parameter(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitString_parameter(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitString_parameter(this);
			else return visitor.visitChildren(this);
		}
	}

	public final String_parameterContext string_parameter() throws RecognitionException {
		String_parameterContext _localctx = new String_parameterContext(_ctx, getState());
		enterRule(_localctx, 10, RULE_string_parameter);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(75);
			string_parameter_element();
			setState(80);
			_errHandler.sync(this);
			_la = _input.LA(1);
			while (_la==PLUS) {
				{
				{
				setState(76);
				match(PLUS);
				setState(77);
				string_parameter_element();
				}
				}
				setState(82);
				_errHandler.sync(this);
				_la = _input.LA(1);
			}
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class String_parameter_elementContext extends ParserRuleContext {
		public String_parameter_elementContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_string_parameter_element; }
	 
		public String_parameter_elementContext() { }
		public void copyFrom(String_parameter_elementContext ctx) {
			super.copyFrom(ctx);
		}
	}
	@SuppressWarnings("CheckReturnValue")
	public static class String_parameter_quoted_stringContext extends String_parameter_elementContext {
		public TerminalNode QUOTED_STRING() { return getToken(StringProcessingLangParser.QUOTED_STRING, 0); }
		public String_parameter_quoted_stringContext(String_parameter_elementContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterString_parameter_quoted_string(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitString_parameter_quoted_string(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitString_parameter_quoted_string(this);
			else return visitor.visitChildren(this);
		}
	}
	@SuppressWarnings("CheckReturnValue")
	public static class String_parameter_dynamic_accessContext extends String_parameter_elementContext {
		public Dynamic_accessContext dynamic_access() {
			return getRuleContext(Dynamic_accessContext.class,0);
		}
		public String_parameter_dynamic_accessContext(String_parameter_elementContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterString_parameter_dynamic_access(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitString_parameter_dynamic_access(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitString_parameter_dynamic_access(this);
			else return visitor.visitChildren(this);
		}
	}

	public final String_parameter_elementContext string_parameter_element() throws RecognitionException {
		String_parameter_elementContext _localctx = new String_parameter_elementContext(_ctx, getState());
		enterRule(_localctx, 12, RULE_string_parameter_element);
		try {
			setState(85);
			_errHandler.sync(this);
			switch ( getInterpreter().adaptivePredict(_input,9,_ctx) ) {
			case 1:
				_localctx = new String_parameter_quoted_stringContext(_localctx);
				enterOuterAlt(_localctx, 1);
				{
				setState(83);
				match(QUOTED_STRING);
				}
				break;
			case 2:
				_localctx = new String_parameter_dynamic_accessContext(_localctx);
				enterOuterAlt(_localctx, 2);
				{
				setState(84);
				dynamic_access();
				}
				break;
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class Int_parameterContext extends ParserRuleContext {
		public Int_parameterContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_int_parameter; }
	 
		public Int_parameterContext() { }
		public void copyFrom(Int_parameterContext ctx) {
			super.copyFrom(ctx);
		}
	}
	@SuppressWarnings("CheckReturnValue")
	public static class Int_parameter_expression_numberContext extends Int_parameterContext {
		public Token op;
		public TerminalNode POSITIVE_NUMBER() { return getToken(StringProcessingLangParser.POSITIVE_NUMBER, 0); }
		public TerminalNode MINUS() { return getToken(StringProcessingLangParser.MINUS, 0); }
		public TerminalNode PLUS() { return getToken(StringProcessingLangParser.PLUS, 0); }
		public Int_parameter_expression_numberContext(Int_parameterContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterInt_parameter_expression_number(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitInt_parameter_expression_number(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitInt_parameter_expression_number(this);
			else return visitor.visitChildren(this);
		}
	}
	@SuppressWarnings("CheckReturnValue")
	public static class Int_parameter_expression_complex_expressionContext extends Int_parameterContext {
		public Token op;
		public Dynamic_accessContext dynamic_access() {
			return getRuleContext(Dynamic_accessContext.class,0);
		}
		public TerminalNode POSITIVE_NUMBER() { return getToken(StringProcessingLangParser.POSITIVE_NUMBER, 0); }
		public TerminalNode PLUS() { return getToken(StringProcessingLangParser.PLUS, 0); }
		public TerminalNode MINUS() { return getToken(StringProcessingLangParser.MINUS, 0); }
		public Int_parameter_expression_complex_expressionContext(Int_parameterContext ctx) { copyFrom(ctx); }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterInt_parameter_expression_complex_expression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitInt_parameter_expression_complex_expression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitInt_parameter_expression_complex_expression(this);
			else return visitor.visitChildren(this);
		}
	}

	public final Int_parameterContext int_parameter() throws RecognitionException {
		Int_parameterContext _localctx = new Int_parameterContext(_ctx, getState());
		enterRule(_localctx, 14, RULE_int_parameter);
		int _la;
		try {
			setState(96);
			_errHandler.sync(this);
			switch (_input.LA(1)) {
			case POSITIVE_NUMBER:
			case MINUS:
			case PLUS:
				_localctx = new Int_parameter_expression_numberContext(_localctx);
				enterOuterAlt(_localctx, 1);
				{
				setState(88);
				_errHandler.sync(this);
				_la = _input.LA(1);
				if (_la==MINUS || _la==PLUS) {
					{
					setState(87);
					((Int_parameter_expression_numberContext)_localctx).op = _input.LT(1);
					_la = _input.LA(1);
					if ( !(_la==MINUS || _la==PLUS) ) {
						((Int_parameter_expression_numberContext)_localctx).op = (Token)_errHandler.recoverInline(this);
					}
					else {
						if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
						_errHandler.reportMatch(this);
						consume();
					}
					}
				}

				setState(90);
				match(POSITIVE_NUMBER);
				}
				break;
			case QUOTED_STRING:
			case ID:
				_localctx = new Int_parameter_expression_complex_expressionContext(_localctx);
				enterOuterAlt(_localctx, 2);
				{
				setState(91);
				dynamic_access();
				setState(94);
				_errHandler.sync(this);
				_la = _input.LA(1);
				if (_la==MINUS || _la==PLUS) {
					{
					setState(92);
					((Int_parameter_expression_complex_expressionContext)_localctx).op = _input.LT(1);
					_la = _input.LA(1);
					if ( !(_la==MINUS || _la==PLUS) ) {
						((Int_parameter_expression_complex_expressionContext)_localctx).op = (Token)_errHandler.recoverInline(this);
					}
					else {
						if ( _input.LA(1)==Token.EOF ) matchedEOF = true;
						_errHandler.reportMatch(this);
						consume();
					}
					setState(93);
					match(POSITIVE_NUMBER);
					}
				}

				}
				break;
			default:
				throw new NoViableAltException(this);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	@SuppressWarnings("CheckReturnValue")
	public static class Regular_expressionContext extends ParserRuleContext {
		public TerminalNode REGEX_STRING() { return getToken(StringProcessingLangParser.REGEX_STRING, 0); }
		public Regular_expressionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}
		@Override public int getRuleIndex() { return RULE_regular_expression; }
		@Override
		public void enterRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).enterRegular_expression(this);
		}
		@Override
		public void exitRule(ParseTreeListener listener) {
			if ( listener instanceof StringProcessingLangListener ) ((StringProcessingLangListener)listener).exitRegular_expression(this);
		}
		@Override
		public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
			if ( visitor instanceof StringProcessingLangVisitor ) return ((StringProcessingLangVisitor<? extends T>)visitor).visitRegular_expression(this);
			else return visitor.visitChildren(this);
		}
	}

	public final Regular_expressionContext regular_expression() throws RecognitionException {
		Regular_expressionContext _localctx = new Regular_expressionContext(_ctx, getState());
		enterRule(_localctx, 16, RULE_regular_expression);
		try {
			enterOuterAlt(_localctx, 1);
			{
			setState(98);
			match(REGEX_STRING);
			}
		}
		catch (RecognitionException re) {
			_localctx.exception = re;
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		}
		finally {
			exitRule();
		}
		return _localctx;
	}

	public static final String _serializedATN =
		"\u0004\u0001\u001ce\u0002\u0000\u0007\u0000\u0002\u0001\u0007\u0001\u0002"+
		"\u0002\u0007\u0002\u0002\u0003\u0007\u0003\u0002\u0004\u0007\u0004\u0002"+
		"\u0005\u0007\u0005\u0002\u0006\u0007\u0006\u0002\u0007\u0007\u0007\u0002"+
		"\b\u0007\b\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000\u0001\u0000"+
		"\u0001\u0000\u0001\u0000\u0003\u0000\u001a\b\u0000\u0001\u0001\u0001\u0001"+
		"\u0005\u0001\u001e\b\u0001\n\u0001\f\u0001!\t\u0001\u0001\u0001\u0001"+
		"\u0001\u0005\u0001%\b\u0001\n\u0001\f\u0001(\t\u0001\u0001\u0002\u0001"+
		"\u0002\u0001\u0002\u0001\u0002\u0001\u0003\u0001\u0003\u0001\u0003\u0005"+
		"\u00031\b\u0003\n\u0003\f\u00034\t\u0003\u0001\u0004\u0001\u0004\u0001"+
		"\u0004\u0001\u0004\u0001\u0004\u0003\u0004;\b\u0004\u0001\u0004\u0001"+
		"\u0004\u0001\u0004\u0001\u0004\u0003\u0004A\b\u0004\u0005\u0004C\b\u0004"+
		"\n\u0004\f\u0004F\t\u0004\u0003\u0004H\b\u0004\u0001\u0004\u0001\u0004"+
		"\u0001\u0005\u0001\u0005\u0001\u0005\u0005\u0005O\b\u0005\n\u0005\f\u0005"+
		"R\t\u0005\u0001\u0006\u0001\u0006\u0003\u0006V\b\u0006\u0001\u0007\u0003"+
		"\u0007Y\b\u0007\u0001\u0007\u0001\u0007\u0001\u0007\u0001\u0007\u0003"+
		"\u0007_\b\u0007\u0003\u0007a\b\u0007\u0001\b\u0001\b\u0001\b\u0000\u0000"+
		"\t\u0000\u0002\u0004\u0006\b\n\f\u000e\u0010\u0000\u0004\u0002\u0000\u0016"+
		"\u0016\u001b\u001b\u0002\u0000\u0019\u0019\u001b\u001b\u0001\u0000\u0001"+
		"\u000f\u0001\u0000\u0017\u0018k\u0000\u0019\u0001\u0000\u0000\u0000\u0002"+
		"\u001b\u0001\u0000\u0000\u0000\u0004)\u0001\u0000\u0000\u0000\u0006-\u0001"+
		"\u0000\u0000\u0000\b5\u0001\u0000\u0000\u0000\nK\u0001\u0000\u0000\u0000"+
		"\fU\u0001\u0000\u0000\u0000\u000e`\u0001\u0000\u0000\u0000\u0010b\u0001"+
		"\u0000\u0000\u0000\u0012\u0013\u0003\u0002\u0001\u0000\u0013\u0014\u0005"+
		"\u0000\u0000\u0001\u0014\u001a\u0001\u0000\u0000\u0000\u0015\u0016\u0005"+
		"\u0019\u0000\u0000\u0016\u001a\u0005\u0000\u0000\u0001\u0017\u0018\u0005"+
		"\u0016\u0000\u0000\u0018\u001a\u0005\u0000\u0000\u0001\u0019\u0012\u0001"+
		"\u0000\u0000\u0000\u0019\u0015\u0001\u0000\u0000\u0000\u0019\u0017\u0001"+
		"\u0000\u0000\u0000\u001a\u0001\u0001\u0000\u0000\u0000\u001b\u001f\u0003"+
		"\u0006\u0003\u0000\u001c\u001e\u0003\u0004\u0002\u0000\u001d\u001c\u0001"+
		"\u0000\u0000\u0000\u001e!\u0001\u0000\u0000\u0000\u001f\u001d\u0001\u0000"+
		"\u0000\u0000\u001f \u0001\u0000\u0000\u0000 &\u0001\u0000\u0000\u0000"+
		"!\u001f\u0001\u0000\u0000\u0000\"#\u0005\u0010\u0000\u0000#%\u0003\b\u0004"+
		"\u0000$\"\u0001\u0000\u0000\u0000%(\u0001\u0000\u0000\u0000&$\u0001\u0000"+
		"\u0000\u0000&\'\u0001\u0000\u0000\u0000\'\u0003\u0001\u0000\u0000\u0000"+
		"(&\u0001\u0000\u0000\u0000)*\u0005\u0014\u0000\u0000*+\u0007\u0000\u0000"+
		"\u0000+,\u0005\u0015\u0000\u0000,\u0005\u0001\u0000\u0000\u0000-2\u0007"+
		"\u0001\u0000\u0000./\u0005\u0010\u0000\u0000/1\u0007\u0001\u0000\u0000"+
		"0.\u0001\u0000\u0000\u000014\u0001\u0000\u0000\u000020\u0001\u0000\u0000"+
		"\u000023\u0001\u0000\u0000\u00003\u0007\u0001\u0000\u0000\u000042\u0001"+
		"\u0000\u0000\u000056\u0007\u0002\u0000\u00006G\u0005\u0012\u0000\u0000"+
		"7;\u0003\n\u0005\u00008;\u0003\u000e\u0007\u00009;\u0003\u0010\b\u0000"+
		":7\u0001\u0000\u0000\u0000:8\u0001\u0000\u0000\u0000:9\u0001\u0000\u0000"+
		"\u0000;D\u0001\u0000\u0000\u0000<@\u0005\u0011\u0000\u0000=A\u0003\n\u0005"+
		"\u0000>A\u0003\u000e\u0007\u0000?A\u0003\u0010\b\u0000@=\u0001\u0000\u0000"+
		"\u0000@>\u0001\u0000\u0000\u0000@?\u0001\u0000\u0000\u0000AC\u0001\u0000"+
		"\u0000\u0000B<\u0001\u0000\u0000\u0000CF\u0001\u0000\u0000\u0000DB\u0001"+
		"\u0000\u0000\u0000DE\u0001\u0000\u0000\u0000EH\u0001\u0000\u0000\u0000"+
		"FD\u0001\u0000\u0000\u0000G:\u0001\u0000\u0000\u0000GH\u0001\u0000\u0000"+
		"\u0000HI\u0001\u0000\u0000\u0000IJ\u0005\u0013\u0000\u0000J\t\u0001\u0000"+
		"\u0000\u0000KP\u0003\f\u0006\u0000LM\u0005\u0018\u0000\u0000MO\u0003\f"+
		"\u0006\u0000NL\u0001\u0000\u0000\u0000OR\u0001\u0000\u0000\u0000PN\u0001"+
		"\u0000\u0000\u0000PQ\u0001\u0000\u0000\u0000Q\u000b\u0001\u0000\u0000"+
		"\u0000RP\u0001\u0000\u0000\u0000SV\u0005\u0019\u0000\u0000TV\u0003\u0002"+
		"\u0001\u0000US\u0001\u0000\u0000\u0000UT\u0001\u0000\u0000\u0000V\r\u0001"+
		"\u0000\u0000\u0000WY\u0007\u0003\u0000\u0000XW\u0001\u0000\u0000\u0000"+
		"XY\u0001\u0000\u0000\u0000YZ\u0001\u0000\u0000\u0000Za\u0005\u0016\u0000"+
		"\u0000[^\u0003\u0002\u0001\u0000\\]\u0007\u0003\u0000\u0000]_\u0005\u0016"+
		"\u0000\u0000^\\\u0001\u0000\u0000\u0000^_\u0001\u0000\u0000\u0000_a\u0001"+
		"\u0000\u0000\u0000`X\u0001\u0000\u0000\u0000`[\u0001\u0000\u0000\u0000"+
		"a\u000f\u0001\u0000\u0000\u0000bc\u0005\u001a\u0000\u0000c\u0011\u0001"+
		"\u0000\u0000\u0000\r\u0019\u001f&2:@DGPUX^`";
	public static final ATN _ATN =
		new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	static {
		_decisionToDFA = new DFA[_ATN.getNumberOfDecisions()];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}
}