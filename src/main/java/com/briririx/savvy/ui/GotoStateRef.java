package com.briririx.savvy.ui;

/**
 * A goto in an instruction's sentence, naming its target state or saying that it has none.
 */
public class GotoStateRef {

	private final GeneralProgrammerEditor$GotoInstruction gotoInstruction;
	private final ProgramData data;

	public GotoStateRef( GeneralProgrammerEditor$GotoInstruction gotoInstruction, ProgramData data ) {
		this.gotoInstruction = gotoInstruction;
		this.data = data;
	}

	@Override
	public String toString() {
		int index = gotoInstruction.getStateIndex();
		return "Goto State " + (index == 0 ? GeneralProgrammerEditor.NO_STATE : data.getState(index-1).toString());
	}

}
