package solitaire.ui;

import javax.microedition.lcdui.Display;

import solitaire.Solitaire;

public class TriPeaksCanvas extends BaseCanvas {

    public TriPeaksCanvas(Solitaire game, Display display) {
        super(game, display);
    }
}
