/*
 * One name in a var statement, with its optional initializer as the second child.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public class ASTVarDeclarationFragment extends ASTElement {
}
