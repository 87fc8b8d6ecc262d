/*
 * Base of expression nodes; numbers and array literals use it directly.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public class ASTExpression extends ASTElement {
}
