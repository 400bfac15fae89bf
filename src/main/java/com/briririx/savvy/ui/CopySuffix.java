/*
 * A TextLabel fixed to one word, placed between the parameter being set and its value.
 */
package com.briririx.savvy.ui;

/**
 * Stands between the parameter that is set and its new value: "to".
 */
public class CopySuffix extends TextLabel {

	public CopySuffix() {
		super("to");
	}

}
