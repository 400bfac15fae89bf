/*
 * A TextLabel fixed to the words that open a goto instruction's row.
 */
package com.briririx.savvy.ui;

/**
 * Starts a goto's controls: "Goto State".
 */
public class GotoLabel extends TextLabel {

	public GotoLabel() {
		super("Goto State");
	}

}
