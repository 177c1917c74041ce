package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

/**
 * Yukon: seven columns, the first with one face-up card, column k (2 to 7) with k - 1 face-down
 * cards under five face-up ones; no stock. Any face-up card moves with the cards on it.
 */
public class YukonCanvas extends BaseCanvas {

    public YukonCanvas(Solitaire game, Display display) {
        super(game, display);
        begin(7, 52);
    }

    protected void deal() {
        cardWidth = 32;
        cardHeight = 44;
        for (int i = 3; i < 7; i++) {
            addPile(FOUNDATION, 1 + i * 34, 2);
        }
        shuffle(4, 4);
        for (int i = 0; i < 7; i++) {
            int p = addPile(TABLEAU, 1 + i * 34, 52);
            give(p, i, false);
            give(p, (i == 0) ? 1 : 5, true);
        }
    }
}
