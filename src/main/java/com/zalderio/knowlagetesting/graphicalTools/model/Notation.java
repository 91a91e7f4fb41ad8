/*
 * A fixed table of eleven notes from 0 to 10, each paired with a display color. Each note sits at
 * its own index in at, so at[n].getValue() equals n, and nbr matches the table length. Some colors
 * repeat, so YELLOW serves notes 2 and 8 and MAGENTA serves notes 3 and 10.
 */
package com.zalderio.knowlagetesting.graphicalTools.model;

import android.graphics.Color;

public class Notation {

    public static int nbr = 11;

    public static Notation[] at = {
            new Notation(0, Color.BLACK),
            new Notation(1, Color.DKGRAY),
            new Notation(2, Color.YELLOW),
            new Notation(3, Color.MAGENTA),
            new Notation(4, Color.WHITE),
            new Notation(5, Color.RED),
            new Notation(6, Color.GREEN),
            new Notation(7, Color.BLUE),
            new Notation(8, Color.YELLOW),
            new Notation(9, Color.CYAN),
            new Notation(10, Color.MAGENTA)
    };

    private final int value;
    private final int color;

    private Notation(int value, int color) {
        this.value = value;
        this.color = color;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

}
