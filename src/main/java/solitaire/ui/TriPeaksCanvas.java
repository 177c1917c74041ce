package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

/**
 * TriPeaks: 28 cards in three peaks (rows of 3, 6, 9 and 10), only the bottom row face up and a
 * card turning up when both cards on it are gone; the stock is turned one at a time onto the waste,
 * once through. A tap on an uncovered card one rank above or below the waste's top card (king and
 * ace next to each other) puts it on the waste; the score counts the cards taken from the peaks.
 */
public class TriPeaksCanvas extends BaseCanvas {

    int stockPile;
    int wastePile;

    public TriPeaksCanvas(Solitaire game, Display display) {
        this(game, display, 4, 28);
    }

    protected TriPeaksCanvas(Solitaire game, Display display, int gameNo, int goal) {
        super(game, display);
        begin(gameNo, goal);
    }

    protected void deal() {
        cardWidth = 22;
        cardHeight = 32;
        shuffle(4, 4);
        int[] rowSizes = {3, 6, 9, 10};
        for (int row = 0; row < 4; row++) {
            for (int i = 0; i < rowSizes[row]; i++) {
                int column = (row == 0) ? 6 * i + 3 : (row == 1) ? 6 * (i / 2) + 2 + 2 * (i % 2) : (row == 2) ? 2 * i + 1 : 2 * i;
                give(addSlot(row, column, 1 + column * 12, 2 + row * 16), 1, row == 3);
            }
        }
        layStock(70, 110);
    }

    /** The stock and the waste, the waste's first card face up, the rest of the deck in the stock. */
    void layStock(int x, int y) {
        stockPile = addPile(STOCK, x, y);
        wastePile = addPile(WASTE, x + cardWidth + 10, y);
        give(wastePile, 1, true);
        give(stockPile, deck.length - dealt, false);
    }

    /** whether a card may go on the waste's top card */
    protected boolean follows(int waste, int card) {
        int d = Math.abs(rank(waste) - rank(card));
        return d == 1 || d == 12;
    }

    protected boolean canPick(int p, int n) {
        return false;
    }

    protected boolean onPick(int p) {
        if (kind[p] == WASTE || size[p] == 0 || covered(p) || !faceUp(top(p)) || !follows(top(wastePile), top(p))) {
            return false;
        }
        move(p, 1, wastePile);
        return true;
    }

    protected boolean dealStock() {
        if (size[stockPile] == 0) {
            return false;
        }
        turn(stockPile, wastePile, true);
        return true;
    }

    /** the cards taken out of play */
    public int score() {
        int left = 0;
        for (int p = 0; p < count; p++) {
            if (kind[p] == SLOT || kind[p] == TABLEAU) {
                left += size[p];
            }
        }
        return goal - left;
    }
}
