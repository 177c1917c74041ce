package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

/**
 * Klondike: seven columns of 1 to 7 cards, the top one face up; four foundations by suit from ace
 * to king; the stock turns three cards at a time onto the waste, with unlimited passes.
 */
public class KlondikeCanvas extends BaseCanvas {

    /**
     * Fixed by the order of deal(): stock 0, waste 1, foundations 2 to 5, columns 6 to 12.
     */
    static final int STOCK_PILE = 0, WASTE_PILE = 1, FIRST_COLUMN = 6;

    public KlondikeCanvas(Solitaire game, Display display) {
        super(game, display);
        begin(0, 52);
    }

    protected void deal() {
        cardWidth = 32;
        cardHeight = 44;
        addPile(STOCK, 1, 2);
        addPile(WASTE, 35, 2);
        for (int i = 3; i < 7; i++) {
            addPile(FOUNDATION, 1 + i * 34, 2);
        }
        shuffle(4, 4);
        for (int i = 0; i < 7; i++) {
            give(addPile(TABLEAU, 1 + i * 34, 52), i, false);
            // Column i gets i cards down and one up: 28 cards, leaving 24 for the stock.
            give(FIRST_COLUMN + i, 1, true);
        }
        give(STOCK_PILE, 24, false);
    }

    protected boolean dealStock() {
        if (size[STOCK_PILE] == 0) {
            // With both stock and waste empty nothing moves, so nothing is saved.
            if (size[WASTE_PILE] == 0) {
                return false;
            }
            // Turning the waste back top card first puts the cards back in their first stock
            // order, face down.
            while (size[WASTE_PILE] > 0) {
                turn(WASTE_PILE, STOCK_PILE, false);
            }
            return true;
        }
        // The last turn of a pass may take fewer than three cards.
        for (int i = 0; i < 3 && size[STOCK_PILE] > 0; i++) {
            turn(STOCK_PILE, WASTE_PILE, true);
        }
        return true;
    }
}
