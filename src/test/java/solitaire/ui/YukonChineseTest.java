/*
 * Checks Yukon (newGame row 7) and Chinese (row 6): the deal layout, which cards can be picked and
 * where they may go, and a last move that wins and is recorded. Positions are built on fresh deals
 * with clear, put and run.
 */
package solitaire.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solitaire.utils.GameRecords;

public class YukonChineseTest extends GameHarness {

    static final int SPADES = 0, HEARTS = 1, DIAMONDS = 2, CLUBS = 3;

    /** Yukon: columns 4 to 10 after the four foundations. */
    @Test
    public void yukonMovesAnyFaceUpCardWithTheCardsOnIt() throws Exception {
        BaseCanvas y = newGame(7, -1);
        assertTrue(y instanceof YukonCanvas);
        assertEquals(1, y.size[4]);
        // Column 10 holds 11 cards, face up from index 6 and face down below it.
        assertEquals(11, y.size[10]);
        assertTrue(BaseCanvas.faceUp(y.piles[10][6]));
        assertFalse(BaseCanvas.faceUp(y.piles[10][5]));
        clear(y);
        put(y, 4, new int[]{card(SPADES, 8), card(DIAMONDS, 3)});
        put(y, 5, new int[]{card(HEARTS, 9)});
        put(y, 6, new int[]{card(CLUBS, 5) & ~BaseCanvas.FACE_UP, card(DIAMONDS, 7)});
        // Index 0 picks the 8 of spades with the 3 of diamonds on it, and both go on the 9 of
        // hearts.
        tapCard(y, 4, 0);
        tapCard(y, 5, 0);
        assertEquals(3, y.size[5]);
        assertEquals(0, y.size[4]);
        tapCard(y, 6, 0);
        assertEquals("a face-down card is not picked", -1, y.selected);
        // The 7 of diamonds is refused on the 3 of diamonds, so both columns keep their sizes.
        tapCard(y, 6, 1);
        tapCard(y, 5, 2);
        assertEquals(2, y.size[6]);
        assertEquals(3, y.size[5]);
    }

    @Test
    public void yukonWinByKeys() throws Exception {
        BaseCanvas y = newGame(7, -1);
        clear(y);
        for (int s = 0; s < 4; s++) {
            // Clubs stops at the queen, so the king of clubs in column 7 makes the 52nd card home.
            run(y, s, s, (s == CLUBS) ? 12 : 13);
        }
        put(y, 7, new int[]{card(CLUBS, 13)});
        int wins = GameRecords.wins("Yukon").length;
        cursorTo(y, 7);
        // Pressing -5 twice on column 7 sends the king home and wins.
        press(-5);
        press(-5);
        assertTrue(y.won);
        assertEquals(wins + 1, GameRecords.wins("Yukon").length);
        assertEquals("52", GameRecords.highscores("Yukon")[0][0]);
    }

    /** Chinese: foundations 0 to 3, the stock 4, columns 5 to 11. */
    @Test
    public void chineseStockDealsToColumnsOneTwoThree() throws Exception {
        BaseCanvas c = newGame(6, -1);
        assertTrue(c instanceof ChineseCanvas);
        assertEquals(3, c.size[4]);
        for (int p = 5; p < 12; p++) {
            assertEquals(7, c.size[p]);
        }
        // Three stock taps deal one card each to columns 5, 6 and 7, top card first, so stock[2 -
        // i] lands on column 5 + i; the fourth tap on the empty stock changes nothing.
        int[] stock = cards(c.piles[4], 3);
        for (int i = 0; i < 4; i++) {
            tapCard(c, 4, 0);
        }
        for (int i = 0; i < 3; i++) {
            assertEquals(8, c.size[5 + i]);
            assertEquals(stock[2 - i] | BaseCanvas.FACE_UP, c.top(5 + i));
        }
        assertEquals(7, c.size[8]);
        assertEquals(0, c.size[4]);
    }

    @Test
    public void chineseMovesAndWin() throws Exception {
        BaseCanvas c = newGame(6, -1);
        clear(c);
        for (int s = 0; s < 4; s++) {
            // Spades stops at the jack, which leaves the queen and king in column 5 to finish.
            run(c, s, s, (s == SPADES) ? 11 : 13);
        }
        put(c, 5, new int[]{card(SPADES, 12), card(SPADES, 13)});
        put(c, 6, new int[]{card(HEARTS, 1)});
        tapCard(c, 5, 1);
        tapCard(c, 6, 0);
        assertEquals("a king does not go on an ace", 1, c.size[6]);
        // The king alone goes to the empty column 7, after which the queen and then the king go
        // home by double tap.
        tapCard(c, 5, 1);
        tapCard(c, 7, 0);
        assertEquals(1, c.size[7]);
        int wins = GameRecords.wins("Chinese").length;
        doubleTap(c, 5);
        doubleTap(c, 7);
        assertTrue(c.won);
        assertEquals(wins + 1, GameRecords.wins("Chinese").length);
    }
}
