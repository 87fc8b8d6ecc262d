/*
 * One identifier token, kept as the text it was read from.
 */
package com.brarovia.tad.tools.qml.parser.ast;

public class ASTSimpleName extends ASTName {

    private final String id;

    public ASTSimpleName(String id) {this.id = id;}
    public String getID() {return id;}
}
