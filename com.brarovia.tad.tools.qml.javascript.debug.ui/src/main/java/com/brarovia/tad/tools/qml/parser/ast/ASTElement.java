package com.brarovia.tad.tools.qml.parser.ast;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of the QML tree, covering the text from start up to, not including, end.
 */
public class ASTElement {

    private ASTElement parent;
    private final List<ASTElement> children = new ArrayList<ASTElement>();
    private int start;
    private int end;

    public ASTElement getParent() {return parent;}
    public List<ASTElement> getChildren() {return children;}
    public int getStart() {return start;}
    public int getEnd() {return end;}

    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public <T extends ASTElement> T add(T child) {
        ((ASTElement) child).parent = this;
        children.add(child);
        return child;
    }
}
