/*
 * A simple or dotted name; getID gives its parts joined by dots.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public abstract class ASTName extends ASTExpression {

    public abstract String getID();
}
