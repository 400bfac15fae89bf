/*
 * Stands for a goto as a sentence token whose text is worked out when shown.
 */
package com.briririx.savvy.ui;

/**
 * A goto in an instruction's sentence, naming its target state or saying that it has none.
 */
public class GotoStateRef {

	private final GeneralProgrammerEditor$GotoInstruction gotoInstruction;

	/**
	 * The target is looked up in the editor's data, which is the data given here.
	 */
	public GotoStateRef( GeneralProgrammerEditor$GotoInstruction gotoInstruction, ProgramData data ) {
		this.gotoInstruction = gotoInstruction;
	}

	@Override
	public String toString() {
		// Looked up on each toString, so the text follows later changes to the goto's target.
		ProgramState target = gotoInstruction.getTargetState();
		return "Goto State " + (target == null ? GeneralProgrammerEditor.NO_STATE : target.toString());
	}

}
