/*
 * Drives GeneralProgrammerEditor without a window, through its action commands. Each test opens a
 * device file and a program text, sends named commands to actionPerformed, then checks the status,
 * byte, listing and sentence texts or the saved file. A program text gives each state as a name
 * followed by hex bytes. Files written by the tests go into a temporary folder, so the files under
 * stubs are only read.
 */
package com.briririx.savvy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the editor as its main opens it, without a window.
 */
public class GeneralProgrammerEditorTest {

	/**
	 * JUnit makes a fresh folder for each test and removes it afterwards, so write can reuse names
	 * such as program.txt.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private GeneralProgrammerEditor editor;
	/**
	 * Tests that need particular readings replace this with their own file before calling open.
	 */
	private File device = new File("stubs/device.txt");

	private File write( String name, String text ) throws IOException {
		File file = new File(folder.getRoot(), name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	/**
	 * Returns the editor's own list for the current state rather than a snapshot, and the tests
	 * rely on seeing later edits through it.
	 */
	private ArrayList open( String program ) throws IOException {
		editor = GeneralProgrammerEditor.open(device, write("program.txt", program));
		return editor.currentState().instructions;
	}

	/**
	 * Sends the command string straight to actionPerformed, so no button needs to exist.
	 */
	private void press( String command ) {
		editor.actionPerformed(new ActionEvent(editor, 0, command));
	}

	private void add( String kind ) {
		editor.kindChoice.setSelectedItem(kind);
		press("Add");
	}

	/**
	 * doClick fires the row's radio button as a click would, which makes that instruction the
	 * selection.
	 */
	private void select( Object instruction ) {
		((JRadioButton) editor.rowButtons.get(instruction)).doClick();
	}

	/**
	 * The texts of the labels on an instruction's row.
	 */
	private String rowText( Object instruction ) {
		StringBuffer buf = new StringBuffer();
		// The radio button shares its parent panel with the rest of the row, so the labels among
		// its siblings make up the row's text.
		Component[] parts = ((JRadioButton) editor.rowButtons.get(instruction)).getParent().getComponents();
		for( int i=0; i<parts.length; ++i ) {
			if( parts[i] instanceof JLabel ) {
				buf.append(((JLabel) parts[i]).getText() + " ");
			}
		}
		return buf.toString();
	}

	// Build and start

	@Test
	public void startOpensTheStandInsWithTheirStates() throws IOException {
		editor = GeneralProgrammerEditor.open(device, new File("stubs/program.txt"));
		assertEquals(3, editor.stateChoice.getItemCount());
		assertEquals("Run", editor.stateChoice.getItemAt(1).toString());
		assertEquals(Program.toHex(editor.program.getStateBytes(0)), editor.bytes.getText());
		assertTrue(editor.sentences.getText().contains("If Test Ready then Goto State Run"));
	}

	// Editing a state

	@Test
	public void composesABlockWithChainedConditionsActionsAndGotos() throws IOException {
		// State B exists so that a goto has a target; A starts empty.
		ArrayList state = open("A:\nB: FF\n");
		add("Compare Parameter Values ...");
		select(state.get(0));
		press("Make Block");
		GeneralProgrammerEditor$ConditionalBlock block = (GeneralProgrammerEditor$ConditionalBlock) state.get(0);
		// A second Make Block, with the block itself now selected, is refused with a status
		// message.
		press("Make Block");
		assertEquals("Select a condition of the state, outside any block", editor.status.getText());
		add("Compare Parameter to Literal ...");
		add("Set Boolean Parameter ...");
		add("Goto State ...");
		assertTrue(rowText(block).contains("<no target>"));
		((JComboBox) ((ProgramInstruction) block.actions.get(1)).getControls().get(1)).setSelectedIndex(2);
		select(block.conditions.get(0));
		// With a block condition selected, this goto lands after the block at state level, so the
		// block's row loses its marker and the new row gains it.
		add("Goto State ...");
		assertFalse(rowText(block).contains("<no target>"));
		assertTrue(rowText(state.get(1)).contains("<no target>"));

		assertEquals("40 01 B0 1B 16 20 1B 00 00 20 03 60 1B 82 80", editor.bytes.getText());
		assertEquals("if {\n   Test Mode == Mode\n   And Mode == 0\n} then {\n   Set [27] = false\n   Goto State B\n}\n"
				+ "Goto State (no state)\n", editor.listing.getText());
		assertTrue(editor.sentences.getText().contains(
				"A:\n   If Test Mode == Mode And Mode == 0 then Set [27] = false, Goto State B\n   Goto State (no state)\nB:"));
	}

	@Test
	public void chainingSetsEachConditionsFormAndKeepsItsInversion() throws IOException {
		open("A: 16 30 1B 00 05 15 00 3C 11 15 20 3C\n");
		add("End");
		// Only the predicate nibbles of byte 1 change: 3 becomes 1 on the 16, and the two 15s swap
		// 0 and 2; FF is appended for End.
		assertEquals("16 10 1B 00 05 15 20 3C 11 15 00 3C FF", editor.bytes.getText());
	}

	@Test
	public void aBlockWithoutConditionsIsMarkedAndLeftOutOfTheBytes() throws IOException {
		ArrayList state = open("A: 15 00 3C 20 01 82 FF\nB: FF\n");
		GeneralProgrammerEditor$ConditionalBlock block = (GeneralProgrammerEditor$ConditionalBlock) state.get(0);
		select(block.conditions.get(0));
		press("Delete");
		// Everything before FF belongs to the block, so once its only condition is deleted the
		// whole block drops out of the bytes.
		assertEquals("FF", editor.bytes.getText());
		assertTrue(rowText(block).contains("<disabled>"));
	}

	@Test
	public void aLiteralThatIsNotANumberIsReportedAndNotSaved() throws IOException {
		ArrayList state = open("A: 30 1B 00 05\n");
		((LiteralValue) ((ProgramInstruction) state.get(0)).getControls().get(3)).setText("five");
		press("Refresh");
		// Refresh shows the error in the byte view instead of bytes.
		assertEquals("Not a 16-bit integer: \"five\"", editor.bytes.getText());
		press("Save");
		assertEquals("Not saved, state A: Not a 16-bit integer: \"five\"", editor.status.getText());
		// The file still holds the text that open wrote, so a failed save writes nothing.
		assertEquals("A: 30 1B 00 05\n", Files.readString(new File(folder.getRoot(), "program.txt").toPath()));
	}

	// Opening and saving

	@Test
	public void savingTheStandInUntouchedKeepsItsBytes() throws IOException {
		String text = Files.readString(new File("stubs/program.txt").toPath());
		File program = write("program.txt", text);
		editor = GeneralProgrammerEditor.open(device, program);
		press("Save");
		assertEquals("Saved", editor.status.getText());
		// Compares the whole file text, so every line of the program text must survive the round
		// trip.
		assertEquals(text, Files.readString(program.toPath()));
	}

	@Test
	public void everyKindSavesAndReopensToTheSameRows() throws IOException {
		// The line "# kept" checks that comment lines survive saving.
		open("# kept\nA:\n");
		for( int i=0; i<editor.kindChoice.getItemCount(); ++i ) {
			if( !editor.kindChoice.getItemAt(i).equals("Conditional Block") ) {
				editor.kindChoice.setSelectedIndex(i);
				press("Add");
			}
		}
		press("Save");
		String listing = editor.listing.getText();
		assertEquals("30 1B 00 00 0B 00 1B 00 00 00 00 60 1B 13 01 B0 1B 0C 01 B0 1B 40 01 B0 1B 0D 02 01 B0 1B "
				+ "16 20 1B 00 00 0E 20 1B 00 00 00 00 15 20 1B 1A 00 00 00 00 14 20 1B 0F 10 11 12 80 FF", editor.bytes.getText());
		assertEquals("# kept\nA: " + editor.bytes.getText() + "\n", Files.readString(new File(folder.getRoot(), "program.txt").toPath()));
		editor = GeneralProgrammerEditor.open(device, new File(folder.getRoot(), "program.txt"));
		// Reopening must give the same listing, so decoding reads back every kind that was
		// encoded.
		assertEquals(listing, editor.listing.getText());
		assertTrue(listing.contains("Set [27] to 0.0"));
	}

	@Test
	public void bytesThatNoInstructionReadsAreReportedAndNotOpened() throws IOException {
		// Offsets count from the state's first byte. In 15 00 3C 20 05 FF the 20 sits at byte 3
		// with only 3 bytes left, and 1C gives predicate code 0x1C&7 = 4.
		String[][] cases = {
			{ "A: FF\nB: 0F 05 FF\n", "state B, byte 1: no instruction starts with byte 05" },
			{ "A: 0F 30 1B\n", "state A, byte 1: the instruction needs 4 bytes and 2 are left" },
			{ "A: 15 00 3C 20 05 FF\n", "state A, byte 3: the instruction needs 7 bytes and 3 are left" },
			{ "A: 1C 00 00 00 00\n", "state A, byte 0: no predicate form has code 4" } };
		for( int i=0; i<cases.length; ++i ) {
			try {
				open(cases[i][0]);
				fail(cases[i][0]);
			} catch( IllegalArgumentException e ) {
				assertEquals(cases[i][1], e.getMessage());
			}
		}
	}

	// Evaluating the conditions

	@Test
	public void evaluateShowsEachConditionsResultOnTheReadings() throws IOException {
		// The device text sets the elapsed time and the parameter readings that the conditions
		// below compare.
		device = write("device.txt", "elapsed 10\n1 A 0 rw 5\n2 B 0 rw 7\n3 X 1 rw 2.5\n4 Y 1 rw 1.5\n5 F 5 rw 1\n");
		// Ops 0x48 and 0x50 take their relation from the opcode, REL_OPS[1] and REL_OPS[2], with
		// predicate code 0; 0x16 and 0x17 take it from the low opcode bit and byte 1.
		ArrayList state = open("S: 48 00 10 02 50 00 10 02 16 00 01 00 05 16 90 02 00 05 17 80 01 00 04 "
				+ "0E 00 03 40 00 00 00 0E 10 03 40 00 00 00 0D 00 00 30 04 0D 01 00 30 04 15 00 05 15 10 05 "
				+ "18 41 40 00 00 19 41 40 00 00 14 00 04 14 10 04 20 01 FF\n");
		press("Evaluate");
		String expected = "= true = false = true = true = true = true = false = true = false = true = false = false = true = true = false ";
		StringBuffer shown = new StringBuffer();
		for( int i=0; i<state.size(); ++i ) {
			Object next = state.get(i);
			// A block shows its result on its first condition, so there is one result per row, in
			// state order.
			if( next instanceof GeneralProgrammerEditor$ConditionalBlock ) {
				next = ((GeneralProgrammerEditor$ConditionalBlock) next).conditions.get(0);
			}
			shown.append(((GeneralProgrammerEditor$PredicateInstruction) next).predicateSelector.result.getText() + " ");
		}
		assertEquals(expected, shown.toString());
	}

	@Test
	public void evaluateReportsAParameterThatTheDeviceLacks() throws IOException {
		device = write("device.txt", "elapsed 1\n");
		open("S: 15 00 3C\n");
		press("Evaluate");
		// Byte 0x3C in 15 00 3C is 60, which the device text lacks; the IllegalArgumentException
		// from reading reaches the status line.
		assertEquals("Not evaluated: The device lists no parameter 60", editor.status.getText());
	}

}
