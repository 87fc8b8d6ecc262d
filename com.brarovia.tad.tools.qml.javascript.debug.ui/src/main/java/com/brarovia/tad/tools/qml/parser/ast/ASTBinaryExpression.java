/*
 * Holds its two operands as children; the operator itself is not kept.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public class ASTBinaryExpression extends ASTExpression {
}
