package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

public class KlondikeCanvas extends BaseCanvas {

    public KlondikeCanvas(Solitaire game, Display display) {
        super(game, display);
    }
}
