/*
 * A markdown node that holds a text color as an int.
 */
package im.crisp.client.internal.markdown;

import java.util.regex.Pattern;

import org.commonmark.node.CustomNode;

public final class ColorTag extends CustomNode {
    /**
     * Matches only at the start of the input, e.g. ${color}[#ff8800](hi). Group 1 is the color
     * with its #, and group 2 is the text up to the first closing parenthesis.
     */
    public static final Pattern pattern = Pattern.compile("^\\$\\{color\\}\\[(#[a-fA-F0-9]{6})\\]\\(([^\\)]+)\\)");
    private final int color;

    public ColorTag(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public String toStringAttributes() {
        return "color=" + color;
    }
}
