/*
 * The parse root: QMLParser adds one object to it and gives it the whole text's range.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public class ASTQML extends ASTElement {
}
