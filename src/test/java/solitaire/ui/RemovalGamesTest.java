/*
 * Checks the three games where matching cards are removed rather than built: newGame rows 3, 4 and
 * 5 give Pyramid, TriPeaks and Golf. Most tests assert the class and deal sizes, clear the board,
 * lay a few cards with put and show by taps which removals are refused. They then leave one
 * removal that wins and check that the game's records gain a win.
 */
package solitaire.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solitaire.utils.GameRecords;

/**
 * Pyramid: slots 0 to 27 row by row (row 6 from 21), stock 28, waste 29, removed cards 30. TriPeaks: slots 0 to
 * 27, stock 28, waste 29. Golf: columns 0 to 6, stock 7, waste 8.
 */
public class RemovalGamesTest extends GameHarness {

    static final int SPADES = 0, HEARTS = 1, CLUBS = 3;

    @Test
    public void pyramidPairsKingsAndCoveredCards() throws Exception {
        BaseCanvas y = newGame(3, -1);
        assertTrue(y instanceof PyramidCanvas);
        assertEquals(24, y.size[28]);
        clear(y);
        put(y, 21, new int[]{card(SPADES, 6)});
        put(y, 15, new int[]{card(HEARTS, 7)});
        put(y, 23, new int[]{card(CLUBS, 13)});
        put(y, 20, new int[]{card(CLUBS, 7)});
        put(y, 29, new int[]{card(HEARTS, 8)});
        // Slot 15 in row 5 is covered by the 6 in slot 21, so it cannot even be picked.
        tapCard(y, 15, 0);
        assertEquals("covered", -1, y.selected);
        tapCard(y, 21, 0);
        tapCard(y, 29, 0);
        assertEquals("6 and 8 are not 13", 1, y.size[21]);
        tapCard(y, 21, 0);
        tapCard(y, 15, 0);
        assertEquals("the 7 is covered by the 6", 1, y.size[15]);
        // A king makes 13 alone and goes with one tap, for 1 point.
        tapCard(y, 23, 0);
        assertEquals(0, y.size[23]);
        assertEquals(1, y.score());
        // Slot 20 has nothing on it, so the 6 from slot 21 and the 7 there make 13 and score 2
        // more.
        tapCard(y, 21, 0);
        tapCard(y, 20, 0);
        assertEquals(3, y.score());
        int wins = GameRecords.wins("Пирамида").length;
        for (int i = 0; i < 48; i++) {
            put(y, 30, new int[]{card(SPADES, 1)});
        }
        // After 48 more cards in pile 30, turning the face-down queen from the stock and pairing
        // it with the ace in slot 0 (12 + 1 = 13) wins.
        put(y, 0, new int[]{card(SPADES, 1)});
        put(y, 28, new int[]{card(SPADES, 12) & ~BaseCanvas.FACE_UP});
        tapCard(y, 28, 0);
        tapCard(y, 29, 0);
        tapCard(y, 0, 0);
        assertTrue(y.won);
        assertEquals(wins + 1, GameRecords.wins("Пирамида").length);
    }

    @Test
    public void pyramidStockGoesThroughTwice() throws Exception {
        BaseCanvas y = newGame(3, -1);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 24; i++) {
                tapCard(y, 28, 0);
            }
            assertEquals(24, y.size[29]);
            // Tapping the empty stock turns the waste back once; on the second pass the tap does
            // nothing, so the stock stays empty.
            tapCard(y, 28, 0);
        }
        assertEquals(0, y.size[28]);
        assertEquals(24, y.size[29]);
    }

    @Test
    public void triPeaksWrapsTurnsUpAndWins() throws Exception {
        BaseCanvas t = newGame(4, -1);
        assertTrue(t instanceof TriPeaksCanvas);
        assertTrue(BaseCanvas.faceUp(t.top(27)));
        assertFalse(BaseCanvas.faceUp(t.top(17)));
        assertEquals(23, t.size[28]);
        clear(t);
        put(t, 29, new int[]{card(SPADES, 13)});
        put(t, 17, new int[]{card(CLUBS, 2) & ~BaseCanvas.FACE_UP});
        put(t, 26, new int[]{card(HEARTS, 5)});
        put(t, 27, new int[]{card(HEARTS, 1)});
        tapCard(t, 26, 0);
        assertEquals(1, t.size[26]);
        // Ranks wrap here: the ace goes on the king.
        tapCard(t, 27, 0);
        assertEquals("king and ace", 0, t.size[27]);
        assertFalse(BaseCanvas.faceUp(t.top(17)));
        put(t, 29, new int[]{card(SPADES, 4)});
        // Slot 17 stayed face down while the 5 in slot 26 was there and turns up once it goes.
        tapCard(t, 26, 0);
        assertTrue(BaseCanvas.faceUp(t.top(17)));
        int wins = GameRecords.wins("TriPeaks").length;
        put(t, 29, new int[]{card(SPADES, 3)});
        tapCard(t, 17, 0);
        assertTrue(t.won);
        assertEquals(28, t.score());
        assertEquals(wins + 1, GameRecords.wins("TriPeaks").length);
    }

    @Test
    public void golfMovesNothingOnAKingAndWins() throws Exception {
        BaseCanvas g = newGame(5, -1);
        assertTrue(g instanceof GolfCanvas);
        assertEquals(5, g.size[0]);
        assertEquals(16, g.size[7]);
        clear(g);
        put(g, 8, new int[]{card(SPADES, 13)});
        put(g, 0, new int[]{card(HEARTS, 12)});
        put(g, 1, new int[]{card(HEARTS, 1)});
        // Nothing goes on the king in the waste, and in Golf the ace does not wrap onto it, so
        // both taps are refused.
        tapCard(g, 0, 0);
        tapCard(g, 1, 0);
        assertEquals(1, g.size[0]);
        assertEquals(1, g.size[1]);
        put(g, 8, new int[]{card(SPADES, 2)});
        int wins = GameRecords.wins("Гольф").length;
        tapCard(g, 1, 0);
        assertEquals(0, g.size[1]);
        assertFalse(g.won);
        put(g, 8, new int[]{card(SPADES, 11)});
        tapCard(g, 0, 0);
        assertTrue(g.won);
        assertEquals(wins + 1, GameRecords.wins("Гольф").length);
    }
}
