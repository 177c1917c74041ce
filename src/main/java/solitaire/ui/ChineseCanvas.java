package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

/**
 * Chinese: Yukon's building rules with 49 cards in seven columns of seven, and a stock of the
 * other three at the top right, dealt one at a time onto columns 1, 2 and 3.
 */
public class ChineseCanvas extends BaseCanvas {

    /**
     * These indices follow the order deal() adds piles: four foundations, the stock, then the
     * columns.
     */
    static final int STOCK_PILE = 4, FIRST_COLUMN = 5;

    public ChineseCanvas(Solitaire game, Display display) {
        super(game, display);
        begin(6, 52);
    }

    protected void deal() {
        cardWidth = 32;
        cardHeight = 44;
        for (int i = 0; i < 4; i++) {
            addPile(FOUNDATION, 1 + i * 34, 2);
        }
        addPile(STOCK, 1 + 6 * 34, 2);
        shuffle(4, 4);
        for (int i = 0; i < 7; i++) {
            int p = addPile(TABLEAU, 1 + i * 34, 52);
            give(p, i, false);
            // Column i gets i cards down and 7 - i up: 7 cards each, 49 in all, leaving 3 for the
            // stock.
            give(p, 7 - i, true);
        }
        give(STOCK_PILE, 3, false);
    }

    protected boolean dealStock() {
        if (size[STOCK_PILE] == 0) {
            return false;
        }
        // With 3 stock cards left this goes to pile 5, then 6, then 7.
        turn(STOCK_PILE, FIRST_COLUMN + 3 - size[STOCK_PILE], true);
        return true;
    }
}
