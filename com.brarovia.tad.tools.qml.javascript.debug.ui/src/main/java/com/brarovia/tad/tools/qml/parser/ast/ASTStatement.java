/*
 * One JavaScript statement: var fragments, an expression, or nothing for a bare return.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public class ASTStatement extends ASTElement {
}
