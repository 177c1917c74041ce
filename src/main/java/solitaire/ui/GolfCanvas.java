package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

/**
 * Golf: TriPeaks' play on seven columns of five face-up cards: a column's top card one rank above
 * or below the waste's top card goes on the waste, without the king-ace wrap, and nothing goes on
 * a king.
 */
public class GolfCanvas extends TriPeaksCanvas {

    public GolfCanvas(Solitaire game, Display display) {
        super(game, display, 5, 35);
    }

    protected void deal() {
        cardWidth = 32;
        cardHeight = 44;
        shuffle(4, 4);
        for (int i = 0; i < 7; i++) {
            give(addPile(TABLEAU, 1 + i * 34, 2), 5, true);
        }
        layStock(70, 200);
    }

    protected boolean follows(int waste, int card) {
        // A waste 5 takes a 4 or a 6. A waste king takes nothing, and an ace takes only a 2.
        return rank(waste) != 13 && Math.abs(rank(waste) - rank(card)) == 1;
    }
}
