/*
 * A single- or double-quoted literal whose range includes the quotes.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public class ASTString extends ASTExpression {
}
