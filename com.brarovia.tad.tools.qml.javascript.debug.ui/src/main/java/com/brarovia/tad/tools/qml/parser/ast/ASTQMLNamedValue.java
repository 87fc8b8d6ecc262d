/*
 * A name: value member. The name is its first child, and the value, either an expression or a
 * JavaScript block list, is its second.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public class ASTQMLNamedValue extends ASTQMLMember {

    private final ASTName name;
    private final ASTElement value;

    public ASTQMLNamedValue(ASTName name, ASTElement value) {
        this.name = add(name);
        this.value = add(value);
    }

    public ASTName getName() {return name;}

    // null when the value is a JavaScript block
    public ASTExpression getValue() {return value instanceof ASTExpression ? (ASTExpression) value : null;}
}
