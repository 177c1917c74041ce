package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

public class PyramidCanvas extends BaseCanvas {

    public PyramidCanvas(Solitaire game, Display display) {
        super(game, display);
    }
}
