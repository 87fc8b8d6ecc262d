package com.brarovia.tad.tools.qml.parser.ast;

public class ASTUtils {

    // the innermost element whose range holds the offset
    public static ASTElement getElementAtIndex(ASTElement element, int offset) {
        for (ASTElement child : element.getChildren()) {
            if (child.getStart() <= offset && offset < child.getEnd())
                return getElementAtIndex(child, offset);
        }
        return element;
    }
}
