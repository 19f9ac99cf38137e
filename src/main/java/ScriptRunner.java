/**
 * Interprets event scripts stored as NodeTree node lists, using a stack of Slot frames that each
 * hold a script and a program counter (count). execute runs the nodes of the top frame until the
 * stack empties, a generic opcode asks to wait, or opcode 4 pops a frame. When getNodeAt returns
 * null at the end of a script, that frame is popped and its caller resumes. Control-flow opcodes
 * rewrite count using node keys as script positions, so setting count to key + 1 continues just
 * after that node. Opcode 5 pushes a common event as a nested call.
 */
public final class ScriptRunner
{
    /**
     * -1 means no map or event context; start resets both indexes.
     */
    public short mapIndex = -1;
    public short eventIndex = -1;
    /**
     * Passed to generic opcodes and read by the side-flag condition; it may be null.
     */
    public Actor2 event = null;
    /**
     * Call stack of Slot frames, whose top frame is the one executing.
     */
    public ObjectStack pending = new ObjectStack();

    /**
     * Pushes a new frame on top of any running ones instead of clearing the stack, and resets both
     * indexes but not event.
     */
    public final void start(NodeTree tree)
    {
        mapIndex = -1;
        eventIndex = -1;

        Slot slot = new Slot(this, tree);
        pending.push(slot);
    }

    public final boolean isRunning()
    {
        return !pending.isEmpty();
    }

    /**
     * Runs synchronously until it has to stop. A later call resumes at the stored count of the top
     * frame, so callers keep invoking it while isRunning is true.
     */
    public final void execute()
    {
        while (!pending.isEmpty())
        {
            Slot slot = (Slot)pending.peek();
            Node node = slot.script.getNodeAt(slot.count);

            // End of script: the frame is popped and the caller continues, its count having
            // already been advanced past the call node.
            if (node == null)
            {
                pending.pop();
                continue;
            }

            Actor actor = null;
            GameObject part = null;
            Slot2 targetParam = null;
            ActorRecord param = null;
            Link link = null;
            TextHolder strKey = null;

            switch (node.opcode)
            {
            // Unhandled opcodes go to ScriptOpcodes, which decides whether to step past the node
            // and whether to yield. Yielding without advancing makes the same node run again on
            // the next call.
            default:
                ScriptOpcodes.executeOpcode(node.opcode, node.payload, mapIndex, eventIndex, event);
                boolean advanced = false;

                if (ScriptOpcodes.shouldContinue(node.opcode, node.payload))
                {
                    ++slot.count;
                    advanced = true;
                }

                if (ScriptOpcodes.needsWait(node.opcode, advanced))
                {
                    return;
                }

                break;

            // Opcode 2 is the block that opcode 3 exits, and 6 is the label that opcode 7 jumps
            // to; reaching either one just steps on.
            case 2:
            case 6:
                ++slot.count;
                break;

            case -4:
                ++slot.count;
                break;

            case -1:
                ++slot.count;
                break;

            case -7:
            case -5:
                ++slot.count;
                break;

            // Jumps to the opcode-6 node whose text matches. If findIdOf returns -1, execution
            // simply moves to the next node.
            case 7:
                strKey = (TextHolder)node.payload;
                int jumpLabelPos = slot.script.findIdOf((byte)6, strKey.text);
                // This lands on the label node itself, which the opcode-6 case then steps past.
                slot.count = jumpLabelPos != -1 ? jumpLabelPos : (slot.count + 1);
                break;

            // Chooses a branch by a value taken from an Instruction when active is set, or from
            // FlagStore otherwise.
            case 127:
                targetParam = (Slot2)node.payload;
                int pp = 0;

                if (targetParam.active)
                {
                    pp = targetParam.action.resolveValue(false);
                }
                else
                {
                    pp = FlagStore.getValue(targetParam.index);
                }

                // Pick the first branch whose range (or single value) matches; fall back to the last child.
                int selectIndex = targetParam.conditions.length;

                for (int i = 0; i < targetParam.conditions.length; ++i)
                {
                    Range range = targetParam.conditions[i];

                    // A range with max <= min matches a single value, so min 3, max 0 matches only
                    // 3. Otherwise both ends are inclusive, so 2..5 matches both 2 and 5.
                    if (range.max <= range.min)
                    {
                        if (pp == range.min)
                        {
                            selectIndex = i;
                            break;
                        }
                    }
                    else
                    {
                        if (pp >= range.min && pp <= range.max)
                        {
                            selectIndex = i;
                            break;
                        }
                    }
                }

                // children must hold at least conditions.length + 1 entries, the last being the
                // fallback; execution resumes just after the chosen child.
                Node selectedChild = node.children[selectIndex];
                slot.count = selectedChild.key + 1;
                break;

            case 0:
                ++slot.count;
                break;

            // Evaluates one of several condition kinds. Kind 3 and any unlisted kind leave
            // conditionMet false.
            case 1:
                param = (ActorRecord)node.payload;
                boolean conditionMet = false;

                Actor2 event = this.event;

                switch (param.kind)
                {
                case 0:
                    conditionMet = param.bodyData.matchesState();
                    break;

                case 1:
                    conditionMet = param.skinData.evaluate();
                    break;

                case 2:
                    // Kind 2 compares one side flag of the current event with the expected value.
                    // With no event, or with an id outside the flag array, the condition is false.
                    if (event != null && param.headData.typeId >= 0 && param.headData.typeId < event.getSideFlags().length)
                    {
                        boolean actualDir = event.getSideFlags()[param.headData.typeId];
                        conditionMet = actualDir == param.headData.enabled;
                    }

                    break;

                case 3:
                    break;

                case 4:
                    StatPair wd = param.weaponData;
                    conditionMet = false;
                    // Kind 4 inspects a part of a screen set: level 0 tests visibility, 1 tests
                    // whether either animation is unfinished, and 2 tests whether its state is
                    // active. A missing set or part gives false.
                    actor = GameMain.screens.getSet(wd.current);

                    if (actor != null)
                    {
                        part = actor.getPart(wd.maximum);

                        if (part != null)
                        {
                            switch (wd.level)
                            {
                            case 0:
                                conditionMet = part.isVisible();
                                break;

                            case 1:
                                conditionMet = part.cache != null && !part.cache.isFinished() || part.sprite != null && !part.sprite.isFinished();
                                break;

                            case 2:
                                conditionMet = part.state != null && part.state.active;
                                break;
                            }
                        }
                    }

                    break;

                case 5:
                    conditionMet = param.effectData.evaluate();
                    break;

                case 6:
                    ActionSlot params = param.animation;
                    conditionMet = false;

                    switch (params.kind)
                    {
                    case 0:
                        BoardState state = GameMain.saveManager.getBoard();
                        Instruction place = params.first;
                        Instruction equipSlot = params.second;
                        SkillNode skill = state.findSlot(place);
                        Position card = state.resolveItem(equipSlot);

                        // Both the slot and the item must resolve before the zone is asked whether
                        // the item can be equipped with the flag's tag.
                        if (skill != null && card != null)
                        {
                            LevelSlot price = state.getZone(place.resolveOperand());
                            int id = place.resolveValue(false);
                            Marker2 symbol = GameMain.saveManager.getFlagAt(id);
                            conditionMet = price.canEquip(card, symbol.tag);
                        }

                        break;

                    case 1:
                        conditionMet = false;
                        BoardState boardState = GameMain.saveManager.getBoard();
                        Instruction source = params.first;
                        Instruction spellPos = params.second;
                        CharacterStats charSave = boardState.getZone(source.resolveOperand());
                        Position spellSave = boardState.resolveItem(spellPos);

                        // Checks the character's totals against the target conditions of the
                        // item's group data; missing data gives false.
                        if (charSave != null && spellSave != null)
                        {
                            SkillTemplate slevel = spellSave.getGroupData();

                            if (slevel != null)
                            {
                                ConditionSet condition = slevel.getTarget();
                                conditionMet = ConditionSet.check(charSave.totals, condition);
                            }
                        }

                        break;
                    }

                    break;

                case 7:
                    Toggle2 physics = param.physics;
                    boolean enable = physics.value.isTrue();
                    // True when the value's truth equals the expected flag, so a false enabled
                    // flag tests for a false value.
                    conditionMet = enable == physics.enabled;
                    break;

                case 8:
                    conditionMet = GameMain.payInfo.paid;
                    break;
                }

                // When true, execution continues into the body. When false and visible is set, it
                // continues past the first opcode -3 child (the else part); otherwise it jumps
                // past the last child, leaving the whole block.
                if (conditionMet)
                {
                    ++slot.count;
                }
                else
                {
                    if (param.visible)
                    {
                        Node child = node;
                        int elseLabelPos = -1;
                        int childType = -3;

                        if (node.children != null)
                        {
                            for (int i = 0; i < child.children.length; ++i)
                            {
                                if (child.children[i].opcode == childType)
                                {
                                    elseLabelPos = child.children[i].key;
                                    break;
                                }
                            }
                        }

                        slot.count = elseLabelPos + 1;
                    }
                    else
                    {
                        slot.count = node.children[node.children.length - 1].key + 1;
                    }
                }

                break;

            // Reaching the else marker from the true branch skips to just after the parent's last
            // child, so the else body does not run.
            case -3:
                slot.count = node.parent.children[node.parent.children.length - 1].key + 1;
                break;

            // Opcode -6 leaves the same way, continuing after the parent's last child.
            case -6:
                slot.count = node.parent.children[node.parent.children.length - 1].key + 1;
                break;

            // Goes back to the position right after the parent node, so the parent's body runs
            // again from its first step.
            case -2:
                slot.count = node.parent.key + 1;
                break;

            // Walks up the parents to the nearest opcode-2 ancestor and continues after its last
            // child; with no such ancestor it just steps on.
            case 3:
                int loopType = 2;
                Node loop = node;

                while ((loop = loop.parent) != null)
                {
                    if (loop.opcode == loopType)
                    {
                        slot.count = loop.children[loop.children.length - 1].key + 1;
                        break;
                    }
                }

                // loop is null only when the walk found no opcode-2 ancestor, because break leaves
                // it on the match.
                if (loop == null)
                {
                    ++slot.count;
                }

                break;

            // Calls a common event. An invalid index is skipped; otherwise the event is loaded and
            // its tree is pushed as a new frame.
            case 5:
                link = (Link)node.payload;

                if (!EventData.isValidComIndex(link.index))
                {
                    ++slot.count;
                    break;
                }

                GameMain.eventData.loadComEvent(link.index);
                NodeTree tree = EventData.comEvents[link.index].data;
                Slot subSlot = new Slot(this, tree);
                pending.push(subSlot);
                // The caller's count is advanced now, so it resumes after this node once the
                // callee's frame is popped.
                ++slot.count;
                break;

            // Ends the current frame and returns at once even if a caller frame remains, so that
            // caller resumes on the next execute call.
            case 4:
                pending.pop();
                return;
            }
        }
    }
}
