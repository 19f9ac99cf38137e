import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Event scripts: NodeTree read from bytes in event.dat's layout, run by ScriptRunner as the game runs them.
public class ScriptTest {
    private static final int GE = 4, SET = 0, ADD = 1; // Definition.compare, Definition.calculate
    private byte[] saved;
    private SaveWrapper[] savedComEvents;
    private ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(buf);

    @Before
    public void eightSwitchesAndVariables() throws Exception {
        Phone.start();
        IterHelper.write(out); FlagStore.write(out);
        saved = buf.toByteArray();
        savedComEvents = EventData.comEvents;
        buf.reset();
        // as event.dat starts: S n, n×Z switches; S n, n×I variables
        out.writeShort(8); out.write(new byte[8]);
        out.writeShort(8); out.write(new byte[8 * 4]);
        DataInputStream in = input();
        IterHelper.load(in, true); FlagStore.read(in, true);
        buf.reset();
    }

    @After
    public void restore() throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(saved));
        IterHelper.read(in, true); FlagStore.read(in, true);
        EventData.comEvents = savedComEvents;
    }

    private DataInputStream input() { return new DataInputStream(new ByteArrayInputStream(buf.toByteArray())); }

    // S count: the length of the list that follows (the script or a node's children); B op
    private void list(int count) throws IOException { out.writeShort(count); }
    private void op(int code) throws IOException { out.writeByte(code); }
    // op 9 with a constant (mode 0) on variables from..to
    private void calc(int from, int to, int kind, int value) throws IOException {
        // Op, from, to, kind, mode 0, then the constant as an int.
        op(9); out.writeShort(from); out.writeShort(to); out.writeByte(kind); out.writeByte(0); out.writeInt(value);
    }
    // variable compared with a constant (Condition type 0)
    private void ifVar(int index, int cmp, int value, boolean hasElse, int children) throws IOException {
        op(1); out.writeByte(1); out.writeBoolean(hasElse); out.writeShort(index); out.writeByte(0);
        out.writeInt(value); out.writeByte(cmp); list(children);
    }

    private NodeTree script() throws IOException {
        NodeTree tree = new NodeTree(); tree.read(input()); buf.reset(); return tree;
    }

    // one execute() per frame, as QuickSlots.tick runs it, until the script ends
    private static void run(NodeTree tree) {
        ScriptRunner runner = new ScriptRunner(); runner.start(tree);
        // At most 10 frames: a script that does not end fails the assertion rather than running
        // on.
        for (int frame = 0; frame < 10 && runner.isRunning(); frame++) runner.execute();
        assertFalse(runner.isRunning());
    }

    @Test
    public void scriptSetsSwitchAndVariableThenIfOnTheSwitchTakesItsThenBranch() throws IOException {
        list(5);
        op(8); out.writeShort(3); out.writeShort(3); out.writeBoolean(true); // switches 3..3 on
        calc(2, 2, SET, 7);
        op(1); out.writeByte(0); out.writeBoolean(true); out.writeShort(3); out.writeBoolean(true); // if switch 3 on, with else
        list(4);
            // The then-branch, -3 for else, the else-branch, -1 for end if: 4 children in all.
            calc(5, 5, SET, 1); op(-3); calc(5, 5, SET, 2); op(-1); // then, else, end if
        // Op 4 ends the script, so the set of variable 6 after it never runs; it stays 0.
        op(4); // end of script
        calc(6, 6, SET, 9);
        run(script());

        assertTrue(IterHelper.getState(3));
        assertEquals(7, FlagStore.getValue(2));
        assertEquals(1, FlagStore.getValue(5));
        assertEquals(0, FlagStore.getValue(6));
    }

    @Test
    public void failedIfOnAVariableRunsItsElseOrWithoutOneSkipsItsBody() throws IOException {
        FlagStore.setValue(2, 7);
        list(3);
        // 7 >= 8 fails, so the else sets variable 5 to 2.
        ifVar(2, GE, 8, true, 4);
            calc(5, 5, SET, 1); op(-3); calc(5, 5, SET, 2); op(-1);
        // No else here, so the body is skipped and variable 6 stays 0.
        ifVar(2, GE, 8, false, 2);
            calc(6, 6, SET, 1); op(-1);
        calc(7, 7, SET, 1);
        run(script());

        assertEquals(2, FlagStore.getValue(5)); assertEquals(0, FlagStore.getValue(6)); assertEquals(1, FlagStore.getValue(7));
    }

    @Test(timeout = 5000)
    public void loopRepeatsUntilABreakInsideAnIf() throws IOException {
        list(2);
        // The loop holds 3 nodes: add, if, and -2.
        op(2); list(3); // loop
            calc(0, 0, ADD, 1);
            ifVar(0, GE, 3, false, 2);
                op(3); op(-1); // break, end if
            op(-2); // loop end: back to the loop's first node
        calc(1, 1, SET, 99);
        run(script());

        // The break comes on the third pass, when variable 0 reaches 3, and the script carries on
        // to set variable 1.
        assertEquals(3, FlagStore.getValue(0)); assertEquals(99, FlagStore.getValue(1));
    }

    @Test
    public void gotoJumpsToItsLabelAndAMissingLabelFallsThrough() throws IOException {
        list(6);
        // No label "nowhere" exists, so this goto falls through and variable 1 is set; "done" then
        // skips variable 2.
        op(7); out.writeUTF("nowhere"); calc(1, 1, SET, 5);
        op(7); out.writeUTF("done"); calc(2, 2, SET, 6);
        op(6); out.writeUTF("done"); calc(3, 3, SET, 7); // the label
        run(script());

        assertEquals(5, FlagStore.getValue(1)); assertEquals(0, FlagStore.getValue(2)); assertEquals(7, FlagStore.getValue(3));
    }

    @Test(timeout = 5000)
    public void callRunsACommonEventThenCarriesOnAndSkipsAMissingOne() throws IOException {
        // The common event adds 1 to variable 1 and ends with op 4. Called twice, it leaves 2, and
        // the caller still goes on to set variable 2.
        list(2); calc(1, 1, ADD, 1); op(4); // op 4 ends the common event only
        EventData.comEvents = new SaveWrapper[] {new SaveWrapper()};
        EventData.comEvents[0].data = script();
        list(4);
        op(5); out.writeShort(0); op(5); out.writeShort(0);
        // comEvents holds only index 0, so this call is skipped.
        op(5); out.writeShort(1); // no such common event
        calc(2, 2, SET, 2);
        run(script());

        assertEquals(2, FlagStore.getValue(1)); assertEquals(2, FlagStore.getValue(2));
    }

    // op 58 kind 4 on a part whose page has no text zone (the party menu's panel, screen 3 part 0)
    @Test
    public void updatingAPartWithoutATextZoneLeavesItAndCarriesOn() throws IOException {
        list(4);
        op(63); out.writeShort(3); out.writeBoolean(false); // the party menu over the screen shown
        op(58); out.writeShort(3); out.writeShort(0); out.writeByte(4); out.writeByte(0);
        op(65); out.writeBoolean(false); // closed again
        calc(1, 1, SET, 5);
        run(script());

        assertEquals(5, FlagStore.getValue(1));
        assertFalse(GameCanvas.scene.hasBackLinks());
    }

    @Test
    public void switchOnAVariableTakesTheFirstMatchingCaseElseTheLast() throws IOException {
        list(2);
        op(127); out.writeBoolean(false); out.writeShort(4); // on variable 4
        // Byte 2 is the number of cases with values. Each int packs from in the high half and to
        // in the low half: 0x00010001 is 1..1, 0x00040006 is 4..6. The third case has no value and
        // takes the rest.
        out.writeByte(2); out.writeInt(0x00010001); out.writeInt(0x00040006); // value 1, range 4..6
        list(4);
        for (int result = 10; result <= 30; result += 10) {
            op(-6); list(1); calc(5, 5, SET, result); // case
        }
        op(-5); // end of switch
        calc(6, 6, ADD, 1);
        NodeTree tree = script();

        // The same tree runs again for each value: 9 matches no range, so the last case is taken.
        for (int[] vc : new int[][] {{1, 10}, {4, 20}, {6, 20}, {9, 30}}) { // value, case taken
            FlagStore.setValue(4, vc[0]); run(tree);
            assertEquals("value " + vc[0], vc[1], FlagStore.getValue(5));
        }
        // Variable 6 is incremented once per run, 4 runs in all, so each switch ends and the
        // script carries on.
        assertEquals(4, FlagStore.getValue(6));
    }

    // An operand that names its value directly (literal) or the variable that holds it.
    @Test
    public void instructionValueIsItsOperandOrTheVariableItNames() throws IOException {
        FlagStore.setValue(2, 7);
        // Two instructions in one stream, read in order. The literal flag makes the short 42
        // itself, or the index of variable 2, which holds 7.
        for (boolean isLiteral : new boolean[] {true, false}) {
            out.writeByte(4); out.writeByte(3); out.writeByte(4); // entity index, as given
            out.writeBoolean(isLiteral); out.writeBoolean(false); out.writeShort(isLiteral ? 42 : 2);
            out.writeByte(0); out.writeByte(0); out.writeBoolean(false); out.writeBoolean(false);
        }
        DataInputStream in = input();
        Instruction literal = new Instruction(), variable = new Instruction();
        literal.read(in); variable.read(in);

        assertEquals(42, literal.resolveValue(false)); assertEquals(7, variable.resolveValue(false));
    }
}
