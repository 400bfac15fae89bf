/*
 * A TextToken subclass that adds no behaviour; its type alone marks the text.
 */
package com.briririx.savvy.ui;

/**
 * The part of an instruction's sentence that describes what it tests or does.
 */
public class DescriptionToken extends TextToken {

	public DescriptionToken( String text ) {
		super(text);
	}

}
