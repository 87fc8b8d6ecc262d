/*
 * Iterates its children cast to T without a check, so a child of another type fails only where it
 * is used.
 */
package com.brarovia.tad.tools.qml.parser.ast;

import java.util.Iterator;

public class ASTList<T extends ASTElement> extends ASTElement implements Iterable<T> {

    @SuppressWarnings("unchecked")
    public Iterator<T> iterator() {
        return (Iterator<T>) (Iterator<?>) getChildren().iterator();
    }
}
