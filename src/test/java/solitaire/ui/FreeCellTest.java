/*
 * Sets up FreeCell positions on the real canvas and plays them by taps: a card moved to a free
 * cell and back, a refused move, a run whose move depends on the free cells, and a win that adds
 * an entry to the stored wins.
 */
package solitaire.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solitaire.utils.GameRecords;

/** FreeCell: cells 0 to 3, foundations 4 to 7, columns 8 to 15. */
public class FreeCellTest extends GameHarness {

    static final int SPADES = 0, HEARTS = 1, CLUBS = 3;

    @Test
    public void freeCellMovesAndRefusals() throws Exception {
        BaseCanvas f = newGame(1, -1);
        assertTrue(f instanceof FreeCellCanvas);
        assertEquals(7, f.size[8]);
        assertEquals(6, f.size[15]);
        clear(f);
        // Spades 10, hearts 9 and clubs 8 form an alternating descending run in column 8, with
        // clubs 8 on top.
        put(f, 8, new int[]{card(SPADES, 10), card(HEARTS, 9), card(CLUBS, 8)});
        put(f, 9, new int[]{card(HEARTS, 13)});
        tapCard(f, 8, 2);
        tapCard(f, 0, 0);
        assertEquals(1, f.size[0]);
        tapCard(f, 0, 0);
        tapCard(f, 8, 1);
        assertEquals(3, f.size[8]);
        assertEquals(0, f.size[0]);
        tapCard(f, 9, 0);
        tapCard(f, 8, 2);
        assertEquals("a king does not go on an eight", 1, f.size[9]);
        // the run of three needs two free cells: with one free cell and no empty column it stays
        put(f, 1, new int[]{card(SPADES, 1)});
        put(f, 2, new int[]{card(SPADES, 2)});
        put(f, 3, new int[]{card(SPADES, 3)});
        for (int p = 10; p < 15; p++) {
            put(f, p, new int[]{card(SPADES, 5)});
        }
        // Cells 1 to 3 are now full and columns 10 to 15 each hold one card, leaving one free cell
        // and no empty column.
        put(f, 15, new int[]{card(HEARTS, 11)});
        tapCard(f, 8, 0);
        tapCard(f, 15, 0);
        assertEquals(3, f.size[8]);
        // Setting the size empties cell 3, giving two free cells, enough for the run of three to
        // go onto the hearts jack.
        f.size[3] = 0;
        tapCard(f, 8, 0);
        tapCard(f, 15, 0);
        assertEquals(0, f.size[8]);
        assertEquals(4, f.size[15]);
    }

    @Test
    public void freeCellWin() throws Exception {
        BaseCanvas f = newGame(1, -1);
        clear(f);
        for (int s = 0; s < 4; s++) {
            // Each foundation 4 + s gets its suit from the ace up; hearts stops at the jack, so
            // the hearts queen and king on column 8 finish the game.
            run(f, 4 + s, s, (s == HEARTS) ? 11 : 13);
        }
        put(f, 8, new int[]{card(HEARTS, 13), card(HEARTS, 12)});
        int wins = GameRecords.wins("FreeCell").length;
        doubleTap(f, 8);
        doubleTap(f, 8);
        assertTrue(f.won);
        assertEquals(wins + 1, GameRecords.wins("FreeCell").length);
    }
}
