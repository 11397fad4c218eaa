// Syntax of the text between "{{" and "}}" in alert mappings. The lexer and parser beside the
// listener and visitor in src/main/java are generated from this file with ANTLR 4.13.2:
//   java -jar antlr4-4.13.2-complete.jar -visitor -package com.brinolix.naas.expression.antlr.grammer.generated StringProcessingLang.g4
grammar StringProcessingLang;

expression
    : dynamic_access EOF                                    # expression_variable_and_possible_method_call
    | QUOTED_STRING EOF                                     # expression_quoted_string
    | POSITIVE_NUMBER EOF                                   # expression_positive_number
    ;

dynamic_access
    : variable_expression map_access* (DOT function_expression)*
    ;

map_access
    : LBRACKET key=(ID | POSITIVE_NUMBER) RBRACKET
    ;

variable_expression
    : (ID | QUOTED_STRING) (DOT (ID | QUOTED_STRING))*
    ;

function_expression
    : method_name=('extract' | 'substringAfter' | 'substringBefore' | 'substringBetween' | 'substring'
        | 'length' | 'replaceAll' | 'replaceFirst' | 'toDate' | 'toReadableNumber' | 'toLowerCase'
        | 'toUpperCase' | 'removeAllWhitespace' | 'get' | 'urlEncode')
      LPAREN ((string_parameter | int_parameter | regular_expression)
        (COMMA (string_parameter | int_parameter | regular_expression))*)? RPAREN
    ;

string_parameter
    : string_parameter_element (PLUS string_parameter_element)*
    ;

string_parameter_element
    : QUOTED_STRING                                         # string_parameter_quoted_string
    | dynamic_access                                        # string_parameter_dynamic_access
    ;

int_parameter
    : op=(MINUS | PLUS)? POSITIVE_NUMBER                    # int_parameter_expression_number
    | dynamic_access (op=(PLUS | MINUS) POSITIVE_NUMBER)?   # int_parameter_expression_complex_expression
    ;

regular_expression
    : REGEX_STRING
    ;

DOT : '.' ;
COMMA : ',' ;
LPAREN : '(' ;
RPAREN : ')' ;
LBRACKET : '[' ;
RBRACKET : ']' ;
POSITIVE_NUMBER : [0-9]+ ;
MINUS : '-' ;
PLUS : '+' ;
QUOTED_STRING : '"' (ESCAPED | ~["\\])* '"' | '\'' (ESCAPED | ~['\\])* '\'' ;
REGEX_STRING : '/' (ESCAPED | ~[/\\])* '/' ;
ID : [a-zA-Z_$@] [a-zA-Z_0-9$@]* ;
WS : [ \t\r\n]+ -> skip ;

fragment ESCAPED : '\\' . ;
