package com.briririx.savvy.ui;

/**
 *  Base class for instructions that are not predicate instructions.
 */
public abstract class GeneralProgrammerEditor$GeneralInstruction extends ProgramInstruction  {

	/**
	 * Adds no behaviour of its own; subclasses supply controls and encoding.
	 */
	final GeneralProgrammerEditor editor;

	public GeneralProgrammerEditor$GeneralInstruction( GeneralProgrammerEditor editor ) {
		this.editor = editor;
		super(editor);
	}

}
