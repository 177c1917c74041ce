/*
 * Checks Spider (newGame row 2) and Spiderette (row 8): deals, which runs can be picked and where
 * they may go, finished runs leaving for a foundation, and wins. The two-suit deal holds only
 * suits 0 and 1 and comes back from a saved game with extra 2. Positions are built with put, run
 * and kingToTwo, and one test leaves, restarts and continues before winning.
 */
package solitaire.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solitaire.utils.GameRecords;

/** Spider: stock 0, foundations 1 to 8, columns 9 to 18. Spiderette: stock 0, foundations 1 to 4, columns 5 to 11. */
public class SpiderTest extends GameHarness {

    static final int SPADES = 0, HEARTS = 1;

    /**
     * Puts a one-suit run from king down to 2 on pile p, twelve cards with the 2 on top, so an ace
     * completes it.
     */
    static void kingToTwo(BaseCanvas s, int p, int suit) {
        for (int r = 13; r >= 2; r--) {
            put(s, p, new int[]{card(suit, r)});
        }
    }

    @Test
    public void twoSuitSpiderDealsAndMoves() throws Exception {
        BaseCanvas s = newGame(2, 1);
        assertTrue(s instanceof SpiderCanvas);
        assertEquals(50, s.size[0]);
        assertEquals(6, s.size[9]);
        assertEquals(5, s.size[18]);
        for (int p = 0; p < s.count; p++) {
            for (int i = 0; i < s.size[p]; i++) {
                assertTrue(BaseCanvas.suit(s.piles[p][i]) < 2);
            }
        }
        clear(s);
        put(s, 9, new int[]{card(HEARTS, 9), card(SPADES, 8), card(SPADES, 7)});
        put(s, 10, new int[]{card(HEARTS, 8), card(HEARTS, 7)});
        put(s, 11, new int[]{card(SPADES, 9)});
        // Index 1 picks the same-suit 8 and 7 of spades, which go on the 9 of spades in column 11.
        tapCard(s, 9, 1);
        tapCard(s, 11, 0);
        assertEquals(3, s.size[11]);
        tapCard(s, 9, 0);
        tapCard(s, 10, 1);
        assertEquals("not on an eight", 1, s.size[9]);
        put(s, 10, new int[]{card(SPADES, 6)});
        // The 7 of hearts with the 6 of spades on it is not one suit.
        tapCard(s, 10, 1);
        assertEquals("a run of mixed suits is not picked", -1, s.selected);
        tapCard(s, 10, 2);
        tapCard(s, 11, 2);
        assertEquals(4, s.size[11]);
    }

    @Test
    public void finishedRunLeavesAndStockDealsToEveryColumn() throws Exception {
        BaseCanvas s = newGame(2, 0);
        clear(s);
        put(s, 9, new int[]{card(HEARTS, 4) & ~BaseCanvas.FACE_UP});
        kingToTwo(s, 9, SPADES);
        put(s, 10, new int[]{card(SPADES, 1)});
        // Eleven stock cards given as raw values without FACE_UP; dealing turns them face up.
        put(s, 0, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        tapCard(s, 10, 0);
        // The ace completes king to ace, so all 13 cards leave for foundation 1, score 13, and the
        // 4 of hearts under them turns up.
        tapCard(s, 9, 13);
        assertEquals(13, s.size[1]);
        assertEquals(1, s.size[9]);
        assertTrue(BaseCanvas.faceUp(s.top(9)));
        assertEquals(13, s.score());
        // One stock tap deals one card to each of the 10 columns, leaving 11 - 10 = 1.
        tapCard(s, 0, 0);
        for (int p = 9; p < 19; p++) {
            assertTrue(BaseCanvas.faceUp(s.top(p)));
        }
        assertEquals(2, s.size[9]);
        assertEquals(1, s.size[18]);
        assertEquals(1, s.size[0]);
    }

    @Test
    public void spiderWinAndContinueOfTwoSuits() throws Exception {
        BaseCanvas s = newGame(2, 1);
        clear(s);
        for (int f = 1; f < 8; f++) {
            // Seven full foundations of alternating suits hold 91 cards; finishing hearts later
            // makes 8 × 13 = 104.
            run(s, f, f % 2, 13);
        }
        kingToTwo(s, 9, HEARTS);
        put(s, 10, new int[]{card(HEARTS, 1)});
        put(s, 11, new int[]{card(SPADES, 5)});
        tapCard(s, 11, 0);
        tapCard(s, 12, 0);
        // savedCount reaches 2 after the deal and the move to the empty column 12.
        assertEquals(2, GameRecords.savedCount("Паук"));
        int[] column = cards(s.piles[12], s.size[12]);
        key(-7);
        restart();
        tapGame(2);
        tapOption(0);
        BaseCanvas again = (BaseCanvas) current();
        // The continued game keeps its two-suit setting.
        assertEquals(2, again.extra);
        assertArrayEquals(column, cards(again.piles[12], again.size[12]));
        int wins = GameRecords.wins("Паук").length;
        tapCard(again, 10, 0);
        tapCard(again, 9, 11);
        assertEquals(104, again.score());
        assertTrue(again.won);
        assertEquals(wins + 1, GameRecords.wins("Паук").length);
        assertEquals("104", GameRecords.highscores("Паук")[0][0]);
    }

    @Test
    public void spideretteFromTheDifficultyList() throws Exception {
        BaseCanvas e = newGame(8, 0);
        assertTrue(e instanceof SpideretteCanvas);
        assertEquals(1, midlet.menu.menuState);
        for (int p = 5; p < 12; p++) {
            assertEquals(p - 4, e.size[p]);
            assertEquals(SPADES, BaseCanvas.suit(e.top(p)));
        }
        assertEquals(24, e.size[0]);
        key(-7);
        tapOption(1);
        tapDifficulty(1);
        assertTrue(midlet.menu.confirmOverwrite);
        tap(40, 300); // yes, over the saved deal
        BaseCanvas standard = (BaseCanvas) current();
        assertEquals(4, standard.extra);
        clear(standard);
        for (int f = 1; f < 4; f++) {
            run(standard, f, f, 13);
        }
        kingToTwo(standard, 5, SPADES);
        put(standard, 6, new int[]{card(SPADES, 1)});
        put(standard, 7, new int[]{card(HEARTS, 3)});
        tapCard(standard, 6, 0);
        tapCard(standard, 7, 0);
        assertFalse("an ace only goes on a two", standard.size[6] == 0);
        int wins = GameRecords.wins("Spiderette").length;
        tapCard(standard, 6, 0);
        tapCard(standard, 5, 11);
        assertTrue(standard.won);
        assertEquals(wins + 1, GameRecords.wins("Spiderette").length);
    }

    Object tapDifficulty(int row) throws Exception {
        // Difficulty rows are 28 pixels high from y = 60, and adding 14 taps the middle of a row,
        // so row 1 is y = 102.
        tap(120, 60 + 28 * row + 14);
        return current();
    }
}
