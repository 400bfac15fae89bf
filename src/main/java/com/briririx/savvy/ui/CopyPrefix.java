/*
 * A TextLabel fixed to one word, placed first among a set or copy instruction's controls.
 */
package com.briririx.savvy.ui;

/**
 * Starts a set or copy instruction's controls: "Set".
 */
public class CopyPrefix extends TextLabel {

	public CopyPrefix() {
		super("Set");
	}

}
