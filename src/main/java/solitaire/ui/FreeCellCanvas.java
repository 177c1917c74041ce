package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

/**
 * FreeCell: all cards face up in eight columns; four free cells at the top left, four foundations
 * at the top right. A run moves only when the free cells and empty columns could carry it one card
 * at a time.
 */
public class FreeCellCanvas extends BaseCanvas {

    public FreeCellCanvas(Solitaire game, Display display) {
        super(game, display);
        begin(1, 52);
    }

    protected void deal() {
        cardWidth = 28;
        cardHeight = 40;
        for (int i = 0; i < 4; i++) {
            addPile(CELL, 1 + i * 30, 2);
        }
        for (int i = 4; i < 8; i++) {
            addPile(FOUNDATION, 1 + i * 30, 2);
        }
        shuffle(4, 4);
        for (int i = 0; i < 8; i++) {
            // Four columns of 7 and four of 6 make 52.
            give(addPile(TABLEAU, 1 + i * 30, 48), (i < 4) ? 7 : 6, true);
        }
    }

    /**
     * Any card may fill an empty column.
     */
    protected boolean emptyTakes(int card) {
        return true;
    }

    protected boolean canPick(int p, int n) {
        if (!super.canPick(p, n)) {
            return false;
        }
        for (int i = size[p] - n + 1; i < size[p]; i++) {
            if (!builds(piles[p][i - 1], piles[p][i])) {
                return false;
            }
        }
        return true;
    }

    protected boolean canDrop(int from, int n, int to) {
        // Starting at 1, this counts one more than the empty cells. Each empty column other than
        // the target doubles the limit. For example, 2 empty cells and 1 such column allow (2 + 1)
        // * 2 = 6 cards.
        int cells = 1;
        int carried = 1;
        for (int p = 0; p < count; p++) {
            if (size[p] == 0 && kind[p] == CELL) {
                cells++;
            } else if (size[p] == 0 && kind[p] == TABLEAU && p != to) {
                carried *= 2;
            }
        }
        return n <= cells * carried && super.canDrop(from, n, to);
    }
}
