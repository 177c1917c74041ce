package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

/**
 * Spiderette: Spider's rules with one deck, all spades when easy and four suits otherwise, in
 * seven columns of 1 to 7 cards; the stock deals one card onto each column.
 */
public class SpideretteCanvas extends SpiderCanvas {

    public SpideretteCanvas(Solitaire game, Display display, boolean easy) {
        // Game 8 has one deck, so four runs reach its goal of 52.
        super(game, display, easy ? 1 : 4, 8, 52);
    }

    protected void deal() {
        cardWidth = 32;
        cardHeight = 44;
        addPile(STOCK, 1, 2);
        for (int i = 3; i < 7; i++) {
            // Four foundations at piles 1 to 4, so the columns are 5 to 11.
            addPile(FOUNDATION, 1 + i * 34, 2);
        }
        shuffle(4, extra);
        for (int i = 0; i < 7; i++) {
            int p = addPile(TABLEAU, 1 + i * 34, 52);
            // Column i gets i cards down and one up: 28 cards, leaving 24 for the stock.
            give(p, i, false);
            give(p, 1, true);
        }
        give(STOCK_PILE, 24, false);
    }
}
