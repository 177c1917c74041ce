package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

/**
 * Spider: 104 cards of 1, 2 or 4 suits in ten columns, the stock dealing one card onto each. A
 * card goes on one rank higher of any suit; only a run of one suit moves together; a whole run from
 * king to ace leaves for a foundation by itself. The suit count is kept in extra, and so comes
 * back from the save (0 is passed to continue).
 */
public class SpiderCanvas extends BaseCanvas {

    static final int STOCK_PILE = 0;

    public SpiderCanvas(Solitaire game, Display display, int suits) {
        // This is game 2, whose goal of 104 means every card on a foundation.
        this(game, display, suits, 2, 104);
    }

    protected SpiderCanvas(Solitaire game, Display display, int suits, int gameNo, int goal) {
        super(game, display);
        // extra is set before begin because begin runs deal(), which reads the suit count.
        extra = suits;
        begin(gameNo, goal);
    }

    protected void deal() {
        cardWidth = 22;
        cardHeight = 32;
        addPile(STOCK, 1, 2);
        for (int i = 2; i < 10; i++) {
            addPile(FOUNDATION, 1 + i * 24, 2);
        }
        // 0 suits, passed to continue, deals four suits. The save then replaces the deal and
        // extra.
        shuffle(8, (extra > 0) ? extra : 4);
        for (int i = 0; i < 10; i++) {
            int p = addPile(TABLEAU, 1 + i * 24, 38);
            // Four columns of 6 and six of 5 make 54 cards, leaving 50 for five deals of ten.
            give(p, (i < 4) ? 5 : 4, false);
            give(p, 1, true);
        }
        give(STOCK_PILE, 50, false);
    }

    protected boolean builds(int lower, int upper) {
        return rank(upper) == rank(lower) - 1;
    }

    protected boolean emptyTakes(int card) {
        return true;
    }

    /** only a run of one suit in descending order, from a column */
    protected boolean canPick(int p, int n) {
        if (kind[p] != TABLEAU || !super.canPick(p, n)) {
            return false;
        }
        for (int i = size[p] - n + 1; i < size[p]; i++) {
            // Each card must share the suit of the card below it and be one rank lower.
            if (suit(piles[p][i]) != suit(piles[p][i - 1]) || !builds(piles[p][i - 1], piles[p][i])) {
                return false;
            }
        }
        return true;
    }

    protected boolean canDrop(int from, int n, int to) {
        // Foundations take cards only from afterMove.
        return kind[to] == TABLEAU && super.canDrop(from, n, to);
    }

    /** one card face up onto each column */
    protected boolean dealStock() {
        if (size[STOCK_PILE] == 0) {
            return false;
        }
        // Every column gets a card, empty or not.
        for (int p = 0; p < count && size[STOCK_PILE] > 0; p++) {
            if (kind[p] == TABLEAU) {
                turn(STOCK_PILE, p, true);
            }
        }
        return true;
    }

    /** A finished run from king to ace leaves for a foundation; then the uncovered cards turn up. */
    protected void afterMove() {
        for (int p = 0; p < count; p++) {
            // An ace on top with 13 pickable cards means a one-suit run from king to ace.
            if (kind[p] == TABLEAU && size[p] >= 13 && rank(top(p)) == 1 && canPick(p, 13)) {
                for (int f = 0; f < count; f++) {
                    // The run goes to the first empty foundation. There are eight, one for each
                    // run.
                    if (kind[f] == FOUNDATION && size[f] == 0) {
                        move(p, 13, f);
                        break;
                    }
                }
            }
        }
        // The base pass then turns up the card each run left on top.
        super.afterMove();
    }
}
