package solitaire.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import solitaire.GameResources;
import solitaire.Solitaire;

/**
 * The canvas of the menu and of the nine games.
 */
public class BaseCanvas extends Canvas implements GameResources {

    protected Solitaire game;
    protected Display display;

    public BaseCanvas(Solitaire game, Display display) {
        this.game = game;
        this.display = display;
    }

    /** Loads an image, or null when it is missing. */
    public static Image image(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("Error loading Image " + path);
            return null;
        }
    }

    /** Continues the saved game. */
    public void start(int gameNo) {
    }

    protected void paint(Graphics g) {
        g.setColor(0, 100, 40);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
