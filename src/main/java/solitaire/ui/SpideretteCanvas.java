package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

public class SpideretteCanvas extends BaseCanvas {

    public SpideretteCanvas(Solitaire game, Display display, boolean easy) {
        super(game, display);
    }
}
