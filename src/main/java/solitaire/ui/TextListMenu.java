/*
 * Shows a title and a block of text wrapped to the screen width, and scrolls it by linesPerStep
 * lines on up and down keys or on taps in the upper or lower half. Either soft key, or a tap on
 * either end of the footer, shows returnTo again, so it must be set before such input. The text is
 * the chosen game's helpTexts entry, or, under the title "Авторы", the prefix shared by all
 * entries. The wrapped lines are built on the first paint or scroll and kept after that.
 */
package solitaire.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import solitaire.GameResources;
import solitaire.Solitaire;
import solitaire.utils.GameRecords;

/**
 * A scrolling text screen: the chosen game's rules, or, under the title "Авторы", the credits that
 * open every entry of helpTexts. Up and down scroll by the given number of lines; a soft key goes
 * back to returnTo.
 */
public class TextListMenu extends Canvas {

    public Displayable returnTo;
    Display display;
    String title;
    String text;
    int linesPerStep;
    int firstLine = 0;
    Vector lines;
    Image footer = BaseCanvas.image("/buttons/footer.png");
    Image backButton = BaseCanvas.image("/buttons/back_button.png");

    public TextListMenu(Solitaire game, Display display, String title, int linesPerStep) {
        this.display = display;
        this.title = title;
        this.linesPerStep = linesPerStep;
        text = title.equals("Авторы") ? credits() : GameResources.helpTexts[game.gameNo];
        setFullScreenMode(true);
    }

    /** the opening lines that every helpTexts entry shares */
    static String credits() {
        // Narrows to the longest common prefix, one entry at a time. For example, "Ab x" and "Ab
        // y" leave "Ab ", which trim() makes "Ab".
        String shared = GameResources.helpTexts[0];
        for (int i = 1; i < GameResources.helpTexts.length; i++) {
            String s = GameResources.helpTexts[i];
            int n = 0;
            while (n < shared.length() && n < s.length() && shared.charAt(n) == s.charAt(n)) {
                n++;
            }
            shared = shared.substring(0, n);
        }
        return shared.trim();
    }

    int visibleLines() {
        // Leaves out the 24 pixels above the first line, where the title sits, and the 40-pixel
        // footer.
        return (getHeight() - 40 - 24) / GameResources.boldSmallFont.getHeight();
    }

    public String text() {
        return text;
    }

    public int firstLine() {
        return firstLine;
    }

    Vector lines() {
        // Wraps at the width seen on the first call, with 6 pixels of margin on each side.
        if (lines == null) {
            lines = GameRecords.wrap(text, GameResources.boldSmallFont, getWidth() - 12);
        }
        return lines;
    }

    protected void paint(Graphics g) {
        Font font = GameResources.boldSmallFont;
        Vector lines = lines();
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        g.setColor(255, 255, 255);
        g.drawString(title, (getWidth() - font.stringWidth(title)) / 2, 4, Graphics.TOP | Graphics.LEFT);
        g.setColor(225, 225, 225);
        for (int i = 0; i < visibleLines() && firstLine + i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(firstLine + i), 6, 24 + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        if (footer != null) {
            g.drawImage(footer, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        }
        if (backButton != null) {
            g.drawImage(backButton, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    void scroll(int steps) {
        // With 30 lines and 10 visible, last is 20. From firstLine 18 and a step of 5, firstLine
        // becomes min(20, 23), which is 20. Text shorter than the screen keeps firstLine at 0.
        int last = Math.max(0, lines().size() - visibleLines());
        firstLine = Math.max(0, Math.min(last, firstLine + steps * linesPerStep));
        repaint();
    }

    protected void keyPressed(int keyCode) {
        if (keyCode == -6 || keyCode == -7) {
            display.setCurrent(returnTo);
        } else if (keyCode == -1 || keyCode == -2) {
            scroll((keyCode == -1) ? -1 : 1);
        }
    }

    protected void pointerPressed(int x, int y) {
        if (y > getHeight() - 40) {
            // Only the 80-pixel ends of the footer go back; a tap between them does nothing.
            if (x > getWidth() - 80 || x < 80) {
                keyPressed(-7);
            }
        } else {
            scroll((y < getHeight() / 2) ? -1 : 1);
        }
    }
}
