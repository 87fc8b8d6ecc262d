/*
 * An assignment whose children are the target and the assigned expression.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public class ASTAssignment extends ASTExpression {
}
