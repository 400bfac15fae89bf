/*
 * Base for an editable instruction: a subclass supplies its size, byte encoding, text and
 * description, and the base derives its string, indented form and sentence token from appendTo.
 * toString always asks for the fused predicate form, so formatIndented and addTokens show that
 * form too. The predicate hooks default to false or to doing nothing, so only subclasses that
 * override them take part in predicate updates and evaluation.
 */
package com.briririx.savvy.ui;

import java.util.ArrayList;

/**
 * One instruction of a program state: its controls edit it, and it encodes into the bytes that
 * the controller runs.
 */
public abstract class ProgramInstruction {

	/**
	 * The Swing components that edit this instruction, in the order they read.
	 */
	protected ArrayList controls;

	public ProgramInstruction( GeneralProgrammerEditor editor ) {
	}

	public ArrayList getControls() {
		return controls;
	}

	public abstract int getSize();

	/**
	 * Writes getSize() bytes into dest from pc, and returns the position after them.
	 */
	public abstract int encode( byte[] dest, int pc );

	/**
	 * Appends this instruction's text; allowFusion adds its predicate form where it has one.
	 */
	public abstract void appendTo( StringBuffer buf, boolean allowFusion );

	public abstract String getDescription();

	/**
	 * Adds the parts of this instruction's sentence.
	 */
	public void addTokens( ArrayList dest ) {
		dest.add(new DescriptionToken(toString()));
	}

	public boolean hasNoTarget() {
		return false;
	}

	/**
	 * Shows the result of this instruction's condition, where it has one.
	 */
	public void applyResult() {
	}

	/**
	 * True for an instruction that sets the predicate.
	 */
	public boolean isPredicated() {
		return false;
	}

	public void updatePredicate( PredicateContext context ) {
	}

	/**
	 * Each level adds three spaces, so level 2 puts six spaces before the text, as the block
	 * listings show.
	 */
	public String formatIndented( int indentLevel ) {
		StringBuffer strBuf = new StringBuffer();
		for(int i=0; i<indentLevel; ++i ) { strBuf.append("   "); }
		strBuf.append(toString());
		return strBuf.toString();
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		appendTo(buf, true);
		return buf.toString();
	}

}
