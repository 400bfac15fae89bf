/*
 * Keeps one word in a final field and returns it from toString.
 */
package com.briririx.savvy.ui;

/**
 * A word of an instruction's sentence.
 */
public class TextToken {

	private final String text;

	public TextToken( String text ) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

}
