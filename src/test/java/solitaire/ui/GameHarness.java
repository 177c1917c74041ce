package solitaire.ui;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;

import solitaire.GameResources;
import solitaire.Harness;
import solitaire.utils.GameRecords;

/** Starts games from the menu as a user does, and sets up positions on the real canvas. */
public abstract class GameHarness extends Harness {

    /** Taps the game in the list and "Новая игра" (and, for Spider and Spiderette, a row of their list). */
    protected BaseCanvas newGame(int gameNo, int listRow) throws Exception {
        GameRecords.resetGame(GameResources.gameNames[gameNo]);
        tapGame(gameNo);
        tapOption(1);
        if (listRow >= 0) {
            tap(120, 60 + 28 * listRow + 14);
        }
        return (BaseCanvas) current();
    }

    protected static int card(int suit, int rank) {
        return suit * 13 + rank - 1 | BaseCanvas.FACE_UP;
    }

    /** Empties every pile. */
    protected static void clear(BaseCanvas canvas) {
        for (int p = 0; p < canvas.count; p++) {
            canvas.size[p] = 0;
        }
    }

    protected static void put(BaseCanvas canvas, int p, int[] cards) {
        for (int i = 0; i < cards.length; i++) {
            canvas.piles[p][canvas.size[p]++] = cards[i];
        }
    }

    /** Puts ace to the given rank of a suit on pile p. */
    protected static void run(BaseCanvas canvas, int p, int suit, int toRank) {
        for (int r = 1; r <= toRank; r++) {
            put(canvas, p, new int[]{card(suit, r)});
        }
    }

    /** A game key, waited for on the event thread: games start no threads of their own. */
    protected void press(int code) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        flush();
    }

    /** Waits until the events posted so far are handled. */
    protected void flush() throws InterruptedException {
        final boolean[] done = {false};
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            for (int i = 0; i < 20 && !done[0]; i++) {
                done.wait(100);
            }
        }
    }

    /** Moves the cursor with the right key to pile p. */
    protected void cursorTo(BaseCanvas canvas, int p) throws InterruptedException {
        while (canvas.cursor != p) {
            press(-4);
        }
    }

    /** Taps card i of pile p (0 on an empty pile). */
    protected void tapCard(BaseCanvas canvas, int p, int i) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(canvas.px[p] + canvas.cardWidth / 2,
                canvas.cardY(p, i) + 3);
        flush();
    }

    /** Two taps on the top card, as a double click. */
    protected void doubleTap(BaseCanvas canvas, int p) throws InterruptedException {
        tapCard(canvas, p, Math.max(0, canvas.size[p] - 1));
        tapCard(canvas, p, Math.max(0, canvas.size[p] - 1));
    }

    protected static int[] cards(int[] pile, int size) {
        int[] copy = new int[size];
        System.arraycopy(pile, 0, copy, 0, size);
        return copy;
    }
}
