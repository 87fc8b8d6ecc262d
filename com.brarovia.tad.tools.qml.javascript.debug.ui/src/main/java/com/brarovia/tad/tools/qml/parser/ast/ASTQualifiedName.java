package com.brarovia.tad.tools.qml.parser.ast;

/**
 * A dotted name; its parts are simple names.
 */
public class ASTQualifiedName extends ASTName {

    public String getID() {
        StringBuilder id = new StringBuilder();
        for (ASTElement part : getChildren()) {
            if (id.length() > 0)
                id.append('.');
            id.append(((ASTSimpleName) part).getID());
        }
        return id.toString();
    }
}
