package com.brarovia.tad.tools.qml.parser.ast;

/**
 * An object "Type { members }"; its type name is its child.
 */
public class ASTQMLObject extends ASTQMLMember {

    private final ASTList<ASTQMLMember> members = new ASTList<ASTQMLMember>();

    public ASTQMLObject(ASTName type) {
        add(type);
        add(members);
    }

    public ASTList<ASTQMLMember> getMembers() {return members;}
}
