package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

public class SpiderCanvas extends BaseCanvas {

    public SpiderCanvas(Solitaire game, Display display, int suits) {
        super(game, display);
    }
}
