/*
 * Passes its text straight to JLabel and adds nothing else.
 */
package com.briririx.savvy.ui;

import javax.swing.JLabel;

/**
 * Fixed text among an instruction's controls.
 */
public class TextLabel extends JLabel {

	public TextLabel( String text ) {
		super(text);
	}

}
