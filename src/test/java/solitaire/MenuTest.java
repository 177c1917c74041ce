/*
 * Drives the running MIDlet's menu by key codes and taps, as a user would, and checks its state
 * fields, the screens it opens and what GameRecords keeps. Record stores live on across tests and
 * restarts, so tests that count stored entries read the count first and compare against it
 * afterwards.
 */
package solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import solitaire.ui.TextListMenu;
import solitaire.utils.GameRecords;

public class MenuTest extends Harness {

    @Test
    public void gameListOpensOptionsByKeyAndTapAndGoesBack() throws Exception {
        MenuCanvas menu = midlet.menu;
        assertSame(menu, current());
        assertEquals(0, menu.menuState);
        assertSame(GameResources.gameNames, menu.menuItems);
        assertEquals(9, menu.menuItems.length);
        // On a pointer device the row starts at -1, so two down keys reach row 1 and fire opens
        // the options of game 1.
        key(-2);
        key(-2);
        key(-5);
        assertEquals(1, menu.menuState);
        assertEquals(1, midlet.gameNo);
        // Option row 2, at y = 36 + 56 + 14 = 106, leads back to the game list (menuState 0).
        tapOption(2);
        assertEquals(0, menu.menuState);
        tapGame(3);
        assertEquals(1, menu.menuState);
        assertEquals(3, midlet.gameNo);
        assertSame(GameResources.menuItems, menu.menuItems);
    }

    @Test
    public void highscoresAndStatisticsOpenAndClose() throws Exception {
        MenuCanvas menu = midlet.menu;
        int wins = GameRecords.wins("Гольф").length;
        tapGame(5);
        tapOption(3);
        assertTrue(menu.showingHighscores);
        key(-7);
        assertFalse(menu.showingHighscores);
        tapOption(4);
        assertTrue(menu.showingStats);
        // serviceRepaints waits for the requested paint, so statValues is read after the
        // statistics screen has been drawn.
        menu.repaint();
        menu.serviceRepaints();
        assertEquals("" + wins, menu.statValues[0]);
        key(-7);
        assertFalse(menu.showingStats);
        assertEquals(1, menu.menuState);
    }

    @Test
    public void chosenCoverIsKeptAcrossRestarts() throws Exception {
        tapGame(0);
        tapOption(5);
        assertTrue(midlet.menu.inThemeList);
        // y = 75 lies in cover row 2 (rows 30 high), and x = 60 is left of the 80-pixel scroll
        // area, so cover 2 is chosen.
        tap(60, 2 * 30 + 15);
        assertFalse(midlet.menu.inThemeList);
        assertEquals(2, midlet.theme);
        restart();
        assertEquals(2, midlet.theme);
        key(-2);
        key(-5);
        // Six down keys from -1 reach option row 5, the same row that tapOption(5) opens.
        for (int i = 0; i <= 5; i++) {
            key(-2); // the row starts at -1 on a pointer device
        }
        key(-5);
        assertTrue(midlet.menu.inThemeList);
        key(-2);
        key(-5);
        assertEquals(1, midlet.theme);
        restart();
        assertEquals(1, midlet.theme);
        // a tap below the last cover of the scrolled list chooses none
        tapGame(0);
        tapOption(5);
        // x = 200 is in the right 80 pixels and y = 250 is in the lower half, so the list scrolls
        // down and shows covers from 4 on.
        tap(200, 250);
        // y = 275 is row 9 (275 / 30), which after the scroll would be cover 13, one past the last
        // cover, 12.
        tap(60, 275);
        assertEquals(1, midlet.theme);
    }

    @Test
    public void rulesShowTheGamesHelpTextAndScroll() throws Exception {
        tapGame(3);
        tapOption(6);
        TextListMenu rules = (TextListMenu) current();
        assertEquals(GameResources.helpTexts[3], rules.text());
        key(-2);
        assertTrue(rules.firstLine() > 0);
        key(-7);
        assertSame(midlet.menu, current());
    }

    @Test
    public void authorsShowTheSharedOpeningLines() throws Exception {
        tapGame(0);
        tapOption(7);
        TextListMenu authors = (TextListMenu) current();
        String credits = authors.text();
        assertTrue(credits.length() > 0);
        for (int i = 0; i < GameResources.helpTexts.length; i++) {
            assertTrue(GameResources.helpTexts[i].startsWith(credits));
        }
        key(-7);
        assertSame(midlet.menu, current());
    }

    @Test
    public void rightSoftKeyEndsTheMidletFromListAndOptions() throws Exception {
        key(-7);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Solitaire);
        // The right soft key ended the MIDlet, so it is started again on the same record stores
        // before trying the key from the options menu.
        restart();
        tapGame(2);
        key(-7);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Solitaire);
    }

    @Test
    public void recordsRules() throws Exception {
        String name = "Yukon";
        GameRecords.resetGame(name);
        // savedCount reads only the last record but still counts all of them, since the array is
        // sized by the number of records.
        assertEquals(0, GameRecords.savedCount(name));
        assertFalse(GameRecords.hasSavedGame(name));
        GameRecords.saveMove(name, new byte[]{0, 0, 0, 7}, false);
        GameRecords.saveMove(name, new byte[]{0, 0, 0, 9}, false);
        assertEquals(2, GameRecords.savedCount(name));
        assertTrue(GameRecords.hasSavedGame(name));
        // lastScore reads the last record's first four bytes big-endian: 0, 0, 0, 9 gives 9.
        assertEquals(9, GameRecords.lastScore(name));
        int losses = GameRecords.losses(name).length;
        GameRecords.saveGame(GameRecords.currentGame(name), name);
        assertEquals(losses + 1, GameRecords.losses(name).length);
        GameRecords.resetGame(name);
        assertEquals(0, GameRecords.savedCount(name));
        assertFalse(GameRecords.hasSavedGame(name));

        GameRecords.addRecord(1000, "1/2/2026", "Chinese");
        GameRecords.addRecord(3000, "3/2/2026", "Chinese");
        // 2000 goes in at index 1: 3000 is at least 2000 and 1000 is not, so the order becomes
        // 3000, 2000, 1000.
        GameRecords.addRecord(2000, "2/2/2026", "Chinese");
        String[][] scores = GameRecords.highscores("Chinese");
        assertEquals("3000", scores[0][0]);
        assertEquals("3/2/2026", scores[0][1]);
        assertEquals("2000", scores[1][0]);
        assertEquals("1000", scores[2][0]);
        assertEquals("1/2/2026", scores[2][1]);
    }
}
