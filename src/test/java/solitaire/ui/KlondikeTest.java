/*
 * Plays Klondike deals through the shared test harness and checks pile sizes, score and
 * GameRecords counts. Tests start from newGame(0, -1), often replace the deal with a small
 * hand-made position, then play it by key codes or taps. The assertions read stock 0, waste 1,
 * foundations 2 to 5 and columns 6 to 12. Later tests leave the game with key -7 to check saving,
 * continuing, winning and the overwrite prompt.
 */
package solitaire.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import solitaire.utils.GameRecords;

public class KlondikeTest extends GameHarness {

    /**
     * Suit codes for card(); they differ in colour, so the 9 of hearts goes on the 10 of spades
     * but not on the 10 of hearts.
     */
    static final int HEARTS = 1, SPADES = 0;

    /** columns 6, 7, 8: 9 of hearts, 10 of spades, 10 of hearts */
    BaseCanvas position() throws Exception {
        return position(newGame(0, -1));
    }

    BaseCanvas position(BaseCanvas k) throws Exception {
        assertTrue(k instanceof KlondikeCanvas);
        clear(k);
        // -1 is the value the tests read as nothing picked, so the position starts with no
        // selection.
        k.selected = -1;
        put(k, 6, new int[]{card(HEARTS, 9)});
        put(k, 7, new int[]{card(SPADES, 10)});
        put(k, 8, new int[]{card(HEARTS, 10)});
        // Masking FACE_UP leaves the 5 face down, so sending the ace above it home must turn it
        // face up.
        put(k, 9, new int[]{card(SPADES, 5) & ~BaseCanvas.FACE_UP, card(SPADES, 1)});
        return k;
    }

    @Test
    public void newGameDealsAndMovesByKeys() throws Exception {
        BaseCanvas k = newGame(0, -1);
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, k.size[6 + i]);
            assertTrue(BaseCanvas.faceUp(k.top(6 + i)));
        }
        assertEquals(24, k.size[0]);
        assertEquals(1, GameRecords.savedCount("Klondike"));
        press(-5); // the cursor starts on the last column
        assertEquals(12, k.selected);

        position(k);
        // Trace: -5 picks the 9 of hearts in column 6, -4 steps the cursor to column 7, and -5
        // drops it on the 10 of spades, leaving column 6 empty and column 7 at 2.
        cursorTo(k, 6);
        press(-5);
        press(-4);
        press(-5);
        assertEquals(0, k.size[6]);
        assertEquals(2, k.size[7]);
        // The cursor is now on column 7: the 10-9 run is picked and offered to the 10 of hearts in
        // column 8, which refuses it.
        press(-5);
        press(-4);
        press(-5);
        assertEquals(2, k.size[7]);
        assertEquals(1, k.size[8]);
        assertEquals(2, GameRecords.savedCount("Klondike"));
    }

    @Test
    public void movesByTapsAndDoubleTapToFoundationTurnsUpTheCardBelow() throws Exception {
        BaseCanvas k = position();
        // The 9 of hearts on the 10 of hearts is refused; on the 10 of spades it is taken.
        tapCard(k, 6, 0);
        tapCard(k, 8, 0);
        assertEquals(1, k.size[6]);
        assertEquals(1, k.size[8]);
        tapCard(k, 6, 0);
        tapCard(k, 7, 0);
        assertEquals(2, k.size[7]);
        // A double tap sends the ace of spades to a foundation for one point and turns the 5 below
        // it face up.
        doubleTap(k, 9);
        assertEquals(1, k.score());
        assertEquals(1, k.size[9]);
        assertTrue(BaseCanvas.faceUp(k.top(9)));
        // a run with the card below the tapped one
        tapCard(k, 7, 0);
        tapCard(k, 6, 0);
        assertEquals(0, k.size[6]);
        put(k, 6, new int[]{card(SPADES, 13)});
        put(k, 10, new int[]{card(HEARTS, 12)});
        // Column 11 is empty as well, so the run led by the 10 is refused there too.
        tapCard(k, 7, 0);
        tapCard(k, 11, 0);
        assertEquals("only a king goes to an empty column", 2, k.size[7]);
    }

    @Test
    public void stockTurnsThreeAndComesBack() throws Exception {
        BaseCanvas k = newGame(0, -1);
        int top = k.top(0);
        // One tap on the stock turns three cards to the waste: 24 becomes 21, and the old top card
        // lands face up at the bottom of the waste.
        tapCard(k, 0, 0);
        assertEquals(21, k.size[0]);
        assertEquals(3, k.size[1]);
        assertEquals(top | BaseCanvas.FACE_UP, k.piles[1][0]);
        for (int i = 0; i < 7; i++) {
            press(-4); // keep taps on the stock apart from a double click
            tapCard(k, 0, 0);
        }
        assertEquals(0, k.size[0]);
        // Tapping the empty stock turns the waste back, so the first card turned is on top again
        // with exactly its original value.
        tapCard(k, 0, 0);
        assertEquals(24, k.size[0]);
        assertEquals(top, k.top(0));
    }

    @Test
    public void winIsRecordedOnce() throws Exception {
        BaseCanvas k = newGame(0, -1);
        clear(k);
        for (int s = 0; s < 4; s++) {
            // Hearts stops at the queen, so 51 cards are home and the king of hearts in column 6
            // is the last move, making the score 52.
            run(k, 2 + s, s, (s == HEARTS) ? 12 : 13);
        }
        put(k, 6, new int[]{card(HEARTS, 13)});
        k.seconds = 7;
        int wins = GameRecords.wins("Klondike").length;
        int streak = GameRecords.currentWins("Klondike");
        doubleTap(k, 6);
        assertTrue(k.won);
        assertEquals(wins + 1, GameRecords.wins("Klondike").length);
        assertEquals(streak + 1, GameRecords.currentWins("Klondike"));
        assertEquals(0, GameRecords.currentLosses("Klondike"));
        assertTrue(GameRecords.maxWinStreak("Klondike") >= streak + 1);
        int bestTime = GameRecords.bestTime("Klondike");
        assertTrue(bestTime > 0 && bestTime <= k.seconds && k.seconds >= 7); // the clock may have ticked
        Calendar c = Calendar.getInstance();
        String[] best = GameRecords.highscores("Klondike")[0];
        assertEquals("52", best[0]);
        // Dates are day/month/year without padding; Calendar.MONTH counts from 0, hence the + 1.
        assertEquals(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR), best[1]);
        assertEquals(0, GameRecords.savedCount("Klondike"));
        // Input after the win must not record it a second time.
        doubleTap(k, 5);
        press(-5);
        assertEquals(wins + 1, GameRecords.wins("Klondike").length);
        key(-7);
        assertSame(midlet.menu, current());
        assertFalse(midlet.menu.canContinue);
    }

    @Test
    public void continueBringsBackTheSavedGameAfterARestart() throws Exception {
        BaseCanvas k = position();
        tapCard(k, 6, 0);
        tapCard(k, 7, 0);
        k.seconds = 42;
        int[] column = cards(k.piles[7], k.size[7]);
        int[] stock = cards(k.piles[0], k.size[0]);
        key(-7);
        assertSame(midlet.menu, current());
        assertEquals(1, midlet.menu.menuState);
        assertFalse(midlet.menu.isLoading);
        assertTrue(midlet.menu.canContinue);
        restart();
        tapGame(0);
        assertTrue(midlet.menu.canContinue);
        tapOption(0);
        BaseCanvas again = (BaseCanvas) current();
        assertNotSame(k, again);
        assertArrayEquals(column, cards(again.piles[7], again.size[7]));
        assertArrayEquals(stock, cards(again.piles[0], again.size[0]));
        assertEquals(0, again.size[6]);
        // The clock may run while the game is shown, so seconds is only bounded: at least the 42
        // set before leaving and at most one tick past the old canvas.
        assertTrue(again.seconds >= 42 && again.seconds <= k.seconds + 1);
    }

    @Test
    public void newGameOverASavedOneAsksFirst() throws Exception {
        BaseCanvas k = position();
        doubleTap(k, 9);
        assertEquals(1, k.score());
        key(-7);
        int losses = GameRecords.losses("Klondike").length;
        int saved = GameRecords.savedCount("Klondike");
        // Option 1 starts a new game; with a saved game present the menu asks first, and key -7
        // backs out without touching the records.
        tapOption(1);
        assertTrue(midlet.menu.confirmOverwrite);
        assertSame(midlet.menu, current());
        key(-7);
        assertFalse(midlet.menu.confirmOverwrite);
        assertEquals(saved, GameRecords.savedCount("Klondike"));
        assertEquals(losses, GameRecords.losses("Klondike").length);

        tapOption(1);
        assertTrue(midlet.menu.confirmOverwrite);
        // Confirming counts the saved game as a loss, starts and saves a fresh deal, and records
        // the old score of 1 as the last highscore row.
        tap(40, 300); // yes
        BaseCanvas fresh = (BaseCanvas) current();
        assertNotSame(k, fresh);
        assertEquals(losses + 1, GameRecords.losses("Klondike").length);
        assertEquals(1, GameRecords.savedCount("Klondike"));
        String[][] scores = GameRecords.highscores("Klondike");
        assertEquals("1", scores[scores.length - 1][0]);
        // the prompt asks again after going back
        key(-7);
        tapOption(1);
        assertTrue(midlet.menu.confirmOverwrite);
        key(-7);
        // and after the prompt was left by another row
        tapOption(1);
        tapOption(3);
        key(-7);
        key(-7);
        tapOption(1);
        assertTrue(midlet.menu.confirmOverwrite);
        key(-7);
    }
}
