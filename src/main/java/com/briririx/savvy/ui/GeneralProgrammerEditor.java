/*
 * Decodes each program state into instruction lists, lets the user edit one state's list through
 * selectable rows, and encodes every state back to bytes on save. The constructor runs a
 * ProgramDecoder per state and stores the results in ProgramData. Each edit changes a list in
 * place, after which changed() re-chains predicate forms and update() rebuilds the rows, listing,
 * bytes and sentences. The row buttons set the shared selection fields (selected, selectedList,
 * selectedBlock), which update() clears and restores on every redraw.
 */
package com.briririx.savvy.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * Edits the program of a robot controller one state at a time: each state holds instructions
 * that encode into the bytes the controller runs.
 */
public class GeneralProgrammerEditor extends JPanel implements ActionListener {

	/**
	 * A predicate form's code is also its position in PRED_OPS, which ProgramDecoder indexes by
	 * the bits it reads, so the two must stay in step.
	 */
	static final PredicateOp PRED_OP_SET = new PredicateOp(0, false, true, "Test");
	static final PredicateOp PRED_OP_SETI = new PredicateOp(1, true, true, "Test");
	static final PredicateOp PRED_OP_AND = new PredicateOp(2, false, false, "And");
	static final PredicateOp PRED_OP_ANDI = new PredicateOp(3, true, false, "And");
	/**
	 * The predicate forms, each at its code.
	 */
	static final PredicateOp[] PRED_OPS = { PRED_OP_SET, PRED_OP_SETI, PRED_OP_AND, PRED_OP_ANDI };
	/**
	 * The same rule holds here: each relation's code is its index in REL_OPS, which the decoder
	 * picks with two bits.
	 */
	static final RelationOp REL_OP_EQ = new RelationOp(0, "==", "!=");
	static final RelationOp REL_OP_LT = new RelationOp(1, "<", ">=");
	static final RelationOp REL_OP_GT = new RelationOp(2, ">", "<=");
	static final RelationOp REL_OP_BITS = new RelationOp(3, "&", "!&");
	/**
	 * The relations, each at its code.
	 */
	static final RelationOp[] REL_OPS = { REL_OP_EQ, REL_OP_LT, REL_OP_GT, REL_OP_BITS };
	/**
	 * The bytes that a conditional jump writes.
	 */
	static final int CJI_BYTE_SIZE = 2;
	/**
	 * Shown for a goto whose target is not a state, and returned by lookupStateName when n is out
	 * of range.
	 */
	static final String NO_STATE = "(no state)";

	/**
	 * The kinds that Add offers. The bare conditional jump is not one: a block makes its own.
	 */
	private static final Class[] KINDS = {
		GeneralProgrammerEditor$SetInstruction.class, GeneralProgrammerEditor$SetFpInstruction.class,
		GeneralProgrammerEditor$SetBooleanInstruction.class, GeneralProgrammerEditor$CopyInstruction.class,
		GeneralProgrammerEditor$CopyFpInstruction.class, GeneralProgrammerEditor$CompareInstruction.class,
		GeneralProgrammerEditor$CompareFpInstruction.class, GeneralProgrammerEditor$TestInstruction.class,
		GeneralProgrammerEditor$TestFpInstruction.class, GeneralProgrammerEditor$BoolInstruction.class,
		GeneralProgrammerEditor$TimeLiteralInstruction.class, GeneralProgrammerEditor$TimeParameterInstruction.class,
		GeneralProgrammerEditor$TimerClearInstruction.class, GeneralProgrammerEditor$PredicateClearInstruction.class,
		GeneralProgrammerEditor$PredicateSetInstruction.class, GeneralProgrammerEditor$PredicateToggleInstruction.class,
		GeneralProgrammerEditor$GotoInstruction.class, GeneralProgrammerEditor$EndInstruction.class,
		GeneralProgrammerEditor$ConditionalBlock.class };

	/**
	 * Source of the state names and bytes and of the device that evaluation reads; save writes
	 * through it.
	 */
	Program program;
	/**
	 * The states built from the program; null while their instructions are being decoded.
	 */
	ProgramData data;

	/**
	 * Holds the ProgramState objects themselves, so the selected index is also the state's
	 * position in data.
	 */
	JComboBox stateChoice = new JComboBox();
	/**
	 * Item i describes KINDS[i]; add relies on the two keeping the same order.
	 */
	JComboBox kindChoice = new JComboBox();
	/**
	 * One panel per row, stacked vertically and rebuilt from scratch by update().
	 */
	private JPanel rows = new JPanel();
	/**
	 * Recreated on every redraw so that only the current rows share one exclusive selection.
	 */
	private ButtonGroup rowGroup;
	/**
	 * Each shown instruction's selection button.
	 */
	HashMap rowButtons = new HashMap();
	/**
	 * Read-only views rebuilt by update(): the state's listing, its encoded hex, and the sentences
	 * of all states.
	 */
	JTextArea listing = new JTextArea(10, 28);
	JTextArea bytes = new JTextArea(10, 28);
	JTextArea sentences = new JTextArea(10, 28);
	JLabel status = new JLabel(" ");
	/**
	 * The chosen instruction, the list that holds it, and the block it sits in (or is, for an If
	 * row); all three are null when nothing is chosen.
	 */
	private ProgramInstruction selected;
	private ArrayList selectedList;
	private GeneralProgrammerEditor$ConditionalBlock selectedBlock;

	/**
	 * Decodes each state of the program; throws IllegalArgumentException at bytes that no
	 * instruction reads.
	 */
	public GeneralProgrammerEditor( Program program ) {
		super(new BorderLayout());
		this.program = program;
		ArrayList states = new ArrayList();
		// Decoding every state before any control is built means a bad state throws out of the
		// constructor, and no editor is made.
		for( int i=0; i<program.getStateCount(); ++i ) {
			ProgramDecoder decoder = new ProgramDecoder(this, program.getStateName(i), program.getStateBytes(i));
			states.add(new ProgramState(program.getStateName(i), decoder.decode()));
		}
		data = new ProgramData(states);

		JPanel tools = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tools.add(new JLabel("State"));
		for( int i=0; i<data.getStateCount(); ++i ) {
			// Adding the first item also selects it, so currentState() returns the first state
			// when update() runs at the end.
			stateChoice.addItem(data.getState(i));
		}
		// A state change fires with the combo box's own command, which falls through to update()
		// in actionPerformed.
		stateChoice.addActionListener(this);
		tools.add(stateChoice);
		for( int i=0; i<KINDS.length; ++i ) {
			// Each kind's label comes from a throwaway instance, built with the same reflective
			// constructor that add uses.
			kindChoice.addItem(newInstruction(KINDS[i]).getDescription());
		}
		tools.add(kindChoice);
		String[] actions = { "Add", "Delete", "Make Block", "Refresh", "Evaluate", "Save" };
		for( int i=0; i<actions.length; ++i ) {
			JButton button = new JButton(actions[i]);
			button.addActionListener(this);
			tools.add(button);
		}
		add(tools, BorderLayout.NORTH);

		rows.setLayout(new BoxLayout(rows, BoxLayout.Y_AXIS));
		JPanel rowsTop = new JPanel(new BorderLayout());
		// Placing the rows at the top of a border layout keeps them packed at their preferred
		// height instead of spread over the scroll pane.
		rowsTop.add(rows, BorderLayout.NORTH);
		JPanel texts = new JPanel(new GridLayout(1, 3));
		texts.add(titled("Listing", listing));
		texts.add(titled("Bytes", bytes));
		texts.add(titled("Sentences", sentences));
		JScrollPane rowsPane = new JScrollPane(rowsTop);
		rowsPane.setPreferredSize(new Dimension(1000, 320));
		rowsPane.getVerticalScrollBar().setUnitIncrement(16);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, rowsPane, texts);
		// The rows get 70% of any extra height and the text views get the rest.
		split.setResizeWeight(0.7);
		add(split, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
		// Fills the views for the first state; without this call they stay empty until the first
		// action.
		update();
	}

	/**
	 * Makes the area read-only and word-wrapped, then puts it in a scroll pane with a titled
	 * border.
	 */
	private static JScrollPane titled( String title, JTextArea area ) {
		area.setEditable(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		JScrollPane pane = new JScrollPane(area);
		pane.setBorder(BorderFactory.createTitledBorder(title));
		return pane;
	}

	public static GeneralProgrammerEditor open( File deviceFile, File programFile ) throws IOException {
		// The device is read first because Program keeps it for evaluation; an IOException from
		// either file passes to the caller.
		return new GeneralProgrammerEditor(Program.read(programFile, Device.read(deviceFile)));
	}

	/**
	 * Opens the device file and the program file given, by default the controller's stand-ins in
	 * stubs/, and shows the editor in a window.
	 */
	public static void main( String[] args ) throws IOException {
		// When no paths are given, these relative paths are resolved against the working
		// directory.
		File deviceFile = new File(args.length > 0 ? args[0] : "stubs/device.txt");
		File programFile = new File(args.length > 1 ? args[1] : "stubs/program.txt");
		GeneralProgrammerEditor editor;
		try {
			editor = open(deviceFile, programFile);
		} catch( IllegalArgumentException e ) {
			System.err.println("Not opened: " + e.getMessage());
			System.exit(1);
			// Never reached after exit, but it lets editor count as definitely assigned below.
			return;
		}
		JFrame frame = new JFrame("General Programmer: " + programFile);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(editor);
		frame.pack();
		frame.setVisible(true);
	}

	public void actionPerformed( ActionEvent e ) {
		String command = e.getActionCommand();
		// Clears the previous message so that an old error does not outlive the action after it.
		status.setText(" ");
		if( command.equals("Add") ) {
			add(kindChoice.getSelectedIndex());
		} else if( command.equals("Delete") ) {
			delete();
		} else if( command.equals("Make Block") ) {
			makeBlock();
		} else if( command.equals("Evaluate") ) {
			evaluate();
		} else if( command.equals("Save") ) {
			save();
		} else {
			// Both Refresh and state changes from stateChoice arrive here.
			update();
		}
	}

	ProgramState currentState() {
		return data.getState(stateChoice.getSelectedIndex());
	}

	private ProgramInstruction newInstruction( Class kind ) {
		try {
			// Every kind must declare a constructor that takes only the editor; a missing or
			// throwing constructor becomes an IllegalStateException.
			return (ProgramInstruction) kind.getDeclaredConstructor(new Class[] { GeneralProgrammerEditor.class }).newInstance(new Object[] { this });
		} catch( ReflectiveOperationException e ) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Adds a new instruction of the kind at the end of the state or, where a block or one of its
	 * rows is selected, to that block: a condition to its conditions, any other to its actions.
	 */
	void add( int kind ) {
		ProgramInstruction instr = newInstruction(KINDS[kind]);
		// With no block selected, the instruction goes at the top level, even when a top-level row
		// is selected.
		if( selectedBlock == null ) {
			currentState().instructions.add(instr);
		} else if( instr.isPredicated() ) {
			selectedBlock.conditions.add(instr);
		} else {
			selectedBlock.actions.add(instr);
		}
		changed();
	}

	void delete() {
		// An If row records the outer list, so deleting it drops the whole block with its
		// conditions and actions; with nothing selected, nothing happens.
		if( selectedList != null ) {
			selectedList.remove(selected);
			changed();
		}
	}

	/**
	 * Puts a selected condition of the state in a block of its own, in its place.
	 */
	void makeBlock() {
		ArrayList list = currentState().instructions;
		// contains limits this to the state's top-level list, so a condition already inside a
		// block is refused.
		if( selected instanceof GeneralProgrammerEditor$PredicateInstruction && list.contains(selected) ) {
			// The block takes the condition's index, so the surrounding instructions keep their
			// order.
			list.set(list.indexOf(selected), ((GeneralProgrammerEditor$PredicateInstruction) selected).toBlock());
			changed();
		} else {
			status.setText("Select a condition of the state, outside any block");
		}
	}

	/**
	 * Shows the result of each condition of the state on the controller's current readings.
	 */
	void evaluate() {
		try {
			applyResults(currentState().instructions);
		} catch( IllegalArgumentException e ) {
			// Results already set before the failing instruction stay shown.
			status.setText("Not evaluated: " + e.getMessage());
		}
	}

	/**
	 * Asks each instruction to show its result, then for a block goes on into its conditions and
	 * actions after the block itself.
	 */
	private static void applyResults( ArrayList list ) {
		Iterator iter = list.iterator();
		while( iter.hasNext() ) {
			ProgramInstruction next = (ProgramInstruction) iter.next();
			next.applyResult();
			if( next instanceof GeneralProgrammerEditor$ConditionalBlock ) {
				applyResults(((GeneralProgrammerEditor$ConditionalBlock) next).conditions);
				applyResults(((GeneralProgrammerEditor$ConditionalBlock) next).actions);
			}
		}
	}

	/**
	 * Writes every state's bytes back to the program file.
	 */
	void save() {
		// Every state is encoded before anything is written, so one bad literal anywhere leaves
		// the file untouched.
		byte[][] codes = new byte[data.getStateCount()][];
		// Declared outside the loop so that the catch can name the state whose encoding failed.
		int i = 0;
		try {
			for( ; i<codes.length; ++i ) {
				codes[i] = encode(data.getState(i));
			}
			program.save(codes);
			status.setText("Saved");
		} catch( NumberFormatException e ) {
			status.setText("Not saved, state " + data.getState(i) + ": " + e.getMessage());
		} catch( IOException e ) {
			status.setText("Not saved: " + e.getMessage());
		}
	}

	/**
	 * Sets each condition's predicate form after a change to the state.
	 */
	private void changed() {
		// Only the current state is re-chained, because edits only touch the state on show.
		chain(currentState().instructions);
		update();
	}

	/**
	 * Chains each instruction of the list, and of its blocks' lists, onto the one before it where
	 * that one sets the predicate.
	 */
	private static void chain( ArrayList list ) {
		// Each list starts unchained, so the first instruction of a state, of a block's conditions
		// or of its actions is never chained. Example: for TestA, TestB, Goto, TestA gets false,
		// TestB gets TestA's isPredicated, and Goto gets TestB's.
		boolean chained = false;
		Iterator iter = list.iterator();
		while( iter.hasNext() ) {
			ProgramInstruction next = (ProgramInstruction) iter.next();
			next.updatePredicate(new PredicateContext(chained));
			if( next instanceof GeneralProgrammerEditor$ConditionalBlock ) {
				chain(((GeneralProgrammerEditor$ConditionalBlock) next).conditions);
				chain(((GeneralProgrammerEditor$ConditionalBlock) next).actions);
			}
			// A block counts here too, so a predicated block chains the instruction that follows
			// it.
			chained = next.isPredicated();
		}
	}

	/**
	 * Shows the state's rows, listing and bytes, and every state's sentences, anew.
	 */
	void update() {
		ProgramState state = currentState();
		// The rows below are rebuilt with new buttons, so the selection is cleared and later
		// restored through the old instruction's new button.
		ProgramInstruction wasSelected = selected;
		selected = null;
		selectedList = null;
		selectedBlock = null;
		rows.removeAll();
		rowGroup = new ButtonGroup();
		rowButtons.clear();
		addRows(state.instructions, null, 0);
		// doClick runs the row listener, which sets all three selection fields again; a deleted
		// instruction has no button, so the selection stays empty.
		if( rowButtons.containsKey(wasSelected) ) {
			((JRadioButton) rowButtons.get(wasSelected)).doClick(0);
		}
		// Needed after removeAll and re-adding, so that the new rows are laid out and drawn.
		rows.revalidate();
		rows.repaint();

		StringBuffer text = new StringBuffer();
		Iterator iter = state.instructions.iterator();
		while( iter.hasNext() ) {
			// Only top-level instructions are iterated here, each formatted from indent 0.
			text.append(((ProgramInstruction) iter.next()).formatIndented(0) + "\n");
		}
		listing.setText(text.toString());
		try {
			// A bad literal shows its message in place of the bytes instead of stopping the
			// redraw.
			bytes.setText(Program.toHex(encode(state)));
		} catch( NumberFormatException e ) {
			bytes.setText(e.getMessage());
		}
		sentences.setText(sentences());
	}

	/**
	 * Lays out a list depth-first. A block gives a selectable If row, its conditions one level
	 * deeper, an unselectable then row at the block's own depth, and then its actions one level
	 * deeper; any other instruction gives one row of its own controls.
	 */
	private void addRows( ArrayList list, GeneralProgrammerEditor$ConditionalBlock block, int depth ) {
		Iterator iter = list.iterator();
		while( iter.hasNext() ) {
			ProgramInstruction next = (ProgramInstruction) iter.next();
			if( next instanceof GeneralProgrammerEditor$ConditionalBlock ) {
				GeneralProgrammerEditor$ConditionalBlock inner = (GeneralProgrammerEditor$ConditionalBlock) next;
				ArrayList controls = new ArrayList();
				controls.add(new TextLabel("If"));
				if( inner.isDisabled() ) {
					controls.add(mark("disabled"));
				}
				// The If row records the outer list and the block itself, which is what delete and
				// add need for it.
				addRow(inner, list, inner, depth, controls);
				addRows(inner.conditions, inner, depth+1);
				ArrayList then = new ArrayList();
				then.add(new TextLabel("then"));
				// A null instruction gets no button, so the then row cannot be selected.
				addRow(null, null, null, depth, then);
				addRows(inner.actions, inner, depth+1);
			} else {
				addRow(next, list, block, depth, next.getControls());
			}
		}
	}

	/**
	 * Adds one indented row; instr, list and block are final so that the selection listener can
	 * capture them.
	 */
	private void addRow( final ProgramInstruction instr, final ArrayList list, final GeneralProgrammerEditor$ConditionalBlock block, int depth, ArrayList controls ) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
		// Indents 28 pixels per nesting level, so depth 2 starts 56 pixels in.
		row.setBorder(BorderFactory.createEmptyBorder(0, 28 * depth, 0, 0));
		if( instr != null ) {
			JRadioButton choice = new JRadioButton();
			choice.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					// A second click on the selected row clears the selection.
					boolean again = selected == instr;
					// Otherwise the row takes over the selection and records where it sits, for
					// add, delete and makeBlock.
					selected = again ? null : instr;
					selectedList = again ? null : list;
					selectedBlock = again ? null : block;
					if( again ) {
						// A button group keeps one button on once chosen, and clearing it is the
						// only way to leave none selected.
						rowGroup.clearSelection();
					}
				}
			});
			rowGroup.add(choice);
			// Keyed by the instruction object, so update() can find the row again after a redraw.
			rowButtons.put(instr, choice);
			row.add(choice);
		}
		Iterator iter = controls.iterator();
		while( iter.hasNext() ) {
			row.add((Component) iter.next());
		}
		// hasNoTarget is asked of every selectable row, not only of gotos.
		if( instr != null && instr.hasNoTarget() ) {
			row.add(mark("no target"));
		}
		rows.add(row);
	}

	private static JLabel mark( String text ) {
		JLabel label = new JLabel("<" + text + ">");
		label.setForeground(Color.RED);
		return label;
	}

	/**
	 * Builds one line per top-level instruction of every state, under the state's name.
	 */
	private String sentences() {
		StringBuffer buf = new StringBuffer();
		for( int i=0; i<data.getStateCount(); ++i ) {
			buf.append(data.getState(i) + ":\n");
			Iterator iter = data.getState(i).instructions.iterator();
			while( iter.hasNext() ) {
				ArrayList tokens = new ArrayList();
				((ProgramInstruction) iter.next()).addTokens(tokens);
				buf.append("  ");
				for( int t=0; t<tokens.size(); ++t ) {
					String token = tokens.get(t).toString();
					// A comma attaches to the token before it, and every other token gets a
					// leading space: tokens a, the comma, b give "   a, b" after the two-space
					// indent.
					buf.append(token.equals(",") ? "" : " ");
					buf.append(token);
				}
				buf.append("\n");
			}
		}
		return buf.toString();
	}

	/**
	 * The state's bytes; a disabled block is left out. Throws NumberFormatException for a literal
	 * that is not a number.
	 */
	byte[] encode( ProgramState state ) {
		// Works in two passes: sizes are summed first so the array has exactly the needed length,
		// then each instruction writes at its offset and returns the next one.
		ArrayList kept = new ArrayList();
		int size = 0;
		Iterator iter = state.instructions.iterator();
		while( iter.hasNext() ) {
			ProgramInstruction next = (ProgramInstruction) iter.next();
			// Only top-level blocks are checked here; a block nested inside another is left to
			// that block's own encoding.
			if( !(next instanceof GeneralProgrammerEditor$ConditionalBlock && ((GeneralProgrammerEditor$ConditionalBlock) next).isDisabled()) ) {
				kept.add(next);
				size += next.getSize();
			}
		}
		byte[] dest = new byte[size];
		int pc = 0;
		iter = kept.iterator();
		while( iter.hasNext() ) {
			// Example: sizes 4 and 2 give a 6-byte array, with the second instruction written from
			// offset 4.
			pc = ((ProgramInstruction) iter.next()).encode(dest, pc);
		}
		return dest;
	}

	/**
	 * The jump that skips the given actions when the predicate is false.
	 */
	public GeneralProgrammerEditor$ConditionalJumpInstruction getConditionalJumpInstruction( ArrayList actions ) {
		// The skip length is the actions' total size; ProgramDecoder reads it back to find where
		// the skipped body ends.
		int size = 0;
		Iterator iter = actions.iterator();
		while( iter.hasNext() ) {
			size += ((ProgramInstruction) iter.next()).getSize();
		}
		return new GeneralProgrammerEditor$ConditionalJumpInstruction(this, size);
	}

	/**
	 * The name of state n, counted from 1.
	 */
	public static String lookupStateName( Program program, int n ) {
		// n counts from 1, so n = 1 names the state at position 0, while 0, negatives and n past
		// the count give NO_STATE.
		return n >= 1 && n <= program.getStateCount() ? program.getStateName(n-1) : NO_STATE;
	}

	/**
	 * The controller's current readings, which the conditions are evaluated against.
	 */
	public StateInfo getCurrentStateInfo() {
		// Builds a new StateInfo from the device on each call.
		return new StateInfo(program.device);
	}

}
