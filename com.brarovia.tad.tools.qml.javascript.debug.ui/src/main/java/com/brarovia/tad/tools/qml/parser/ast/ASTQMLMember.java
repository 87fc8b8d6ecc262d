/*
 * Common type of an object's members: nested objects and named values.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public class ASTQMLMember extends ASTElement {
}
