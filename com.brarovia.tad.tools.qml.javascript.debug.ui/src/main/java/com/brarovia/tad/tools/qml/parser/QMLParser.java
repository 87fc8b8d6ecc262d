/*
 * Parses by pulling one token at a time from a regex matcher and descending by hand. parse reads
 * the import lines, then exactly one object, and fails if any token follows. Each parse method
 * takes its start from the current token and closes its range at lastEnd, so ranges leave out
 * trailing white space and comments. Every syntax error is an IllegalArgumentException, which
 * parse turns into null.
 */
package com.brarovia.tad.tools.qml.parser;

import com.brarovia.tad.tools.qml.parser.ast.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the QML tree of a document: imports, one object with its members, and the plainest
 * JavaScript in values and signal handlers.
 */
public class QMLParser {

    // white space and comments, then a name or number, a string, an operator or another character
    private static final Pattern TOKEN = Pattern.compile("(?:\\s|//.*|/\\*(?s:.*?)\\*/)*+(\\w+(?:\\.\\d+)?|\"(?:\\\\.|[^\\\\\"])*\"|'(?:\\\\.|[^\\\\'])*'|[=!]==?|[<>]=|&&|\\|\\||[^\"'])?");
    /**
     * The assignment "=" is not in this set, so parseExpression handles it separately after the
     * operator chain.
     */
    private static final Pattern BINARY = Pattern.compile("[-+*/%<>]|[<>]=|[=!]==?|&&|\\|\\|");

    private final Matcher matcher;
    // the current token (null at the end) and its range
    private String token;
    private int start;
    private int end;
    // the end of the token before the current one
    private int lastEnd;

    private QMLParser(String text) {
        matcher = TOKEN.matcher(text);
        // Loads the first token, because every method looks at token before consuming it.
        next();
    }

    /**
     * The tree of the text, or null when the text doesn't parse.
     */
    public static ASTQML parse(String text) {
        try {
            QMLParser parser = new QMLParser(text);
            // import lines: a module or a path, then a version and a qualifier, both optional
            while (parser.accept("import")) {
                // One token for the first part, then one more after each dot, so QtQuick.Controls
                // takes three tokens.
                do {
                    parser.next();
                } while (parser.accept("."));
                // A version such as 2.15 is a single token, because TOKEN takes a dot followed by
                // digits into the word.
                if (parser.is("0123456789"))
                    parser.next();
                if (parser.accept("as"))
                    parser.next();
            }
            int from = parser.start;
            ASTQML qml = new ASTQML();
            qml.add(parser.parseObject(from, parser.parseName()));
            // Anything left after the root object's closing brace fails the whole parse.
            if (parser.token != null)
                throw parser.error();
            // Unlike the elements inside it, the root spans the whole text, including imports and
            // trailing white space.
            qml.setRange(0, text.length());
            return qml;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void next() {
        // Kept so that finish can end an element at the last token it consumed.
        lastEnd = end;
        matcher.region(end, matcher.regionEnd());
        // Always matches, since both the skipped part and the token group may be empty; once only
        // white space remains, group 1 is null.
        matcher.lookingAt();
        token = matcher.group(1);
        start = matcher.start(1);
        // end covers the skipped prefix and the token, so the next call starts right after it. An
        // opening quote that is never closed matches no alternative, which leaves token null
        // before the end of the text.
        end = matcher.end();
        // an unclosed string
        if (token == null && end < matcher.regionEnd())
            throw error();
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException(token);
    }

    private boolean is(String firstCharacters) {
        // Only the first character is tested, so "0123456789" accepts any token that starts with a
        // digit.
        return token != null && firstCharacters.indexOf(token.charAt(0)) >= 0;
    }

    private boolean accept(String expected) {
        // A mismatch consumes nothing, so callers can try alternatives in turn.
        if (!expected.equals(token))
            return false;
        next();
        return true;
    }

    private void expect(String expected) {
        if (!accept(expected))
            throw error();
    }

    private <T extends ASTElement> T finish(T element, int from) {
        element.setRange(from, lastEnd);
        return element;
    }

    /**
     * The caller has already read the type name and passes where it began.
     */
    private ASTQMLObject parseObject(int from, ASTName type) {
        ASTQMLObject object = new ASTQMLObject(type);
        expect("{");
        int membersStart = start;
        while (!accept("}")) {
            int memberStart = start;
            // "property <type>" only declares the member
            if (accept("property"))
                next();
            ASTName name = parseName();
            // A name followed by "{" is a child object such as Text; otherwise a colon must
            // follow.
            if ("{".equals(token)) {
                object.getMembers().add(parseObject(memberStart, name));
            } else {
                expect(":");
                // A value starting with "{" is a JavaScript block, as for onClicked; anything else
                // is one expression.
                ASTElement value = "{".equals(token) ? parseBlock() : parseExpression();
                object.getMembers().add(finish(new ASTQMLNamedValue(name, value), memberStart));
            }
            accept(";");
        }
        // After "}" is consumed, lastEnd - 1 is the offset of that brace, so for "{}" the member
        // range is empty.
        object.getMembers().setRange(membersStart, lastEnd - 1);
        return finish(object, from);
    }

    private ASTList<ASTStatement> parseBlock() {
        int from = start;
        expect("{");
        ASTList<ASTStatement> block = new ASTList<ASTStatement>();
        while (!accept("}")) {
            int statementStart = start;
            ASTStatement statement = new ASTStatement();
            // Reads one or more comma-separated fragments. "var count = rect.width + step" gives
            // one fragment holding count and a binary expression.
            if (accept("var")) {
                do {
                    int fragmentStart = start;
                    ASTVarDeclarationFragment fragment = new ASTVarDeclarationFragment();
                    fragment.add(parseSimpleName());
                    if (accept("="))
                        fragment.add(parseExpression());
                    statement.add(finish(fragment, fragmentStart));
                } while (accept(","));
            } else if (!accept("return") || !";".equals(token) && !"}".equals(token)) {
                // an expression statement, or a return with a value
                statement.add(parseExpression());
            }
            // A bare return followed by ";" or "}" reaches here with no expression; the semicolon
            // itself is optional.
            accept(";");
            block.add(finish(statement, statementStart));
        }
        return finish(block, from);
    }

    private ASTExpression parseExpression() {
        ASTExpression left = parseOperand();
        // Folds left to right with no precedence, so a + b * c becomes (a + b) * c.
        while (token != null && BINARY.matcher(token).matches()) {
            next();
            left = join(new ASTBinaryExpression(), left, parseOperand());
        }
        // Recursing on the right makes a = b = c nest as a = (b = c).
        if (accept("="))
            return join(new ASTAssignment(), left, parseExpression());
        return left;
    }

    private ASTExpression join(ASTExpression expression, ASTElement left, ASTElement right) {
        expression.add(left);
        expression.add(right);
        return finish(expression, left.getStart());
    }

    private ASTExpression parseOperand() {
        int from = start;
        ASTExpression operand;
        if (accept("[")) {
            operand = new ASTExpression();
            operand.add(parseList("]"));
        } else if (is("\"'0123456789")) {
            operand = is("\"'") ? new ASTString() : new ASTExpression();
            next();
        } else {
            // Any other token must start a name, or parseSimpleName throws.
            operand = parseName();
        }
        // Sets the range for the array and literal cases; names already have this same range. Each
        // "(" that follows then wraps the operand, so console.log(total) holds console.log and a
        // list with total.
        finish(operand, from);
        // calls
        while (accept("("))
            operand = join(new ASTExpression(), operand, parseList(")"));
        return operand;
    }

    private ASTList<ASTExpression> parseList(String closing) {
        int from = start;
        ASTList<ASTExpression> list = new ASTList<ASTExpression>();
        // A closing token right away gives an empty list, as for f().
        if (!closing.equals(token)) {
            do {
                list.add(parseExpression());
            } while (accept(","));
        }
        finish(list, from);
        expect(closing);
        return list;
    }

    private ASTName parseName() {
        int from = start;
        ASTSimpleName first = parseSimpleName();
        // Only a following dot makes a qualified name, so rect.width gets two simple parts.
        if (!".".equals(token))
            return first;
        ASTQualifiedName name = new ASTQualifiedName();
        name.add(first);
        while (accept("."))
            name.add(parseSimpleName());
        return finish(name, from);
    }

    private ASTSimpleName parseSimpleName() {
        int from = start;
        // Keywords such as var pass this check, while tokens starting with a digit fail it.
        if (token == null || !Character.isJavaIdentifierStart(token.charAt(0)))
            throw error();
        ASTSimpleName name = new ASTSimpleName(token);
        next();
        return finish(name, from);
    }
}
