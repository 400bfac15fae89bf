/*
 * A TextLabel fixed to "T", with no behaviour of its own.
 */
package com.briririx.savvy.ui;

/**
 * Stands for the elapsed time in a time condition's controls: "T".
 */
public class TimeToken extends TextLabel {

	public TimeToken() {
		super("T");
	}

}
