package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

/**
 * Pyramid: 28 face-up cards in seven rows, each covered by the two below it; the other 24 are
 * the stock, turned one at a time onto the waste and gone through twice at most (extra counts the
 * turns of the waste back into the stock). Two uncovered cards whose ranks sum to 13 leave
 * together, a king alone; the score counts the cards removed.
 */
public class PyramidCanvas extends BaseCanvas {

    /**
     * The 28 slots are added first, so the stock, waste and removed pile are 28, 29 and 30.
     * REMOVED is a FOUNDATION, so the score counts removed cards.
     */
    static final int STOCK_PILE = 28, WASTE_PILE = 29, REMOVED = 30;

    public PyramidCanvas(Solitaire game, Display display) {
        super(game, display);
        begin(3, 52);
    }

    protected void deal() {
        cardWidth = 30;
        cardHeight = 42;
        shuffle(4, 4);
        for (int row = 0; row < 7; row++) {
            for (int i = 0; i <= row; i++) {
                // Columns are in half-card steps: row 0 sits at column 6, and row 6 at columns 0,
                // 2, up to 12. Each row also sits 21 px below the one before.
                int column = 6 - row + 2 * i;
                give(addSlot(row, column, 8 + column * 16, 2 + row * 21), 1, true);
            }
        }
        addPile(STOCK, 8, 190);
        addPile(WASTE, 44, 190);
        addPile(FOUNDATION, 200, 190);
        give(STOCK_PILE, 24, false);
    }

    protected boolean canPick(int p, int n) {
        // Removed cards can't be picked again.
        return kind[p] != FOUNDATION && super.canPick(p, n);
    }

    /** A king leaves at once. */
    protected boolean onPick(int p) {
        if (canPick(p, 1) && rank(top(p)) == 13) {
            move(p, 1, REMOVED);
            return true;
        }
        return false;
    }

    /** The second card of a pair: both leave when their ranks sum to 13. */
    protected boolean tryMove(int from, int n, int to) {
        // Both tops must be uncovered and face up. n is ignored. A queen (12) pairs with an ace
        // (1), and a jack (11) with a 2.
        if (from == to || !canPick(from, 1) || !canPick(to, 1) || rank(top(from)) + rank(top(to)) != 13) {
            return false;
        }
        move(from, 1, REMOVED);
        move(to, 1, REMOVED);
        return true;
    }

    protected boolean dealStock() {
        if (size[STOCK_PILE] > 0) {
            turn(STOCK_PILE, WASTE_PILE, true);
            return true;
        }
        // extra counts turns of the waste back into the stock. Only one is allowed, so the stock
        // is gone through twice.
        if (extra > 0 || size[WASTE_PILE] == 0) {
            return false;
        }
        extra++;
        while (size[WASTE_PILE] > 0) {
            turn(WASTE_PILE, STOCK_PILE, false);
        }
        return true;
    }
}
