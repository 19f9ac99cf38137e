/*
 * Drives one attack exchange between two units, and a multi-target skill action, as small state
 * machines that are called repeatedly until they report done. prepare picks attacker and defender,
 * then advance uses rule formulas evaluated by TextFormula to decide whether a pre-attack counter,
 * the attack itself or a post-attack counter plays next. An exchange chosen on the attacking side
 * is armed by reset and played by repeated execute calls until execute returns true. For skills,
 * load builds the list of living targets, finish applies the effects and queues their display
 * effects, and resolve or confirm wait on per-target flags from CommandDispatcher. The ready field
 * links the stages: reset clears it, and execute or resolve set it again only when a living
 * receiver has finished, so advance stays blocked in between.
 */
import java.util.Vector;

public final class BattleFlow
{
    /**
     * Stages of advance for the attacking side: the order check, then the main attack, then the
     * after-attack counter. phase climbs past PHASE_ATTACK2 to 3, and at that value advance only
     * returns false.
     */
    private static final byte PHASE_ORDER      = 0;
    private static final byte PHASE_ATTACK1    = 1;
    private static final byte PHASE_ATTACK2    = 2;

    /**
     * Stages of execute, stored in step: the first waits for the hit and both animations, the
     * second waits for a dead receiver to finish before it is removed.
     */
    private static final byte P_DELAY          = 1;
    private static final byte P_ANIM           = 0; // 攻击动画 / 受击动画

    /* 战斗流程的相关信息 */
    StageData state;
    /**
     * Which of current and opponent strikes is decided by swapped, not by these names: after a
     * counter reset, opponent strikes current.
     */
    CharacterStats current;                         // 攻方 
    private CharacterStats opponent;                // 守方 
    
    /**
     * Reset to PHASE_ORDER by prepare and moved on only by advance.
     */
    private byte phase;                         // 进攻前/进攻后反击
    private boolean attackDone = false;             // 攻方表演完毕 
    private boolean counterDone = false;            // 守方表演完毕 
        
    /**
     * Set by reset. When true, execute and runBattleActions use opponent as striker and current as
     * receiver, and swap the troop/index pairs to match.
     */
    private boolean swapped;                        // 是否交换了攻守次序
        
    /**
     * Incremented on every runBattleActions call since reset. The hit is resolved on the first
     * call where it has reached the striker's weapon step value.
     */
    private byte counter;                       // 攻击计时 
    /**
     * Once true, execute stops calling runBattleActions, so the hit is applied once per reset.
     */
    private boolean finished;                       // 攻击已结算的标记 
    
    // 行动顺序的相关信息 
    Vector queue;                                   // 目标队列 
    Action2 skill;                                   // 行动技能 
    /**
     * One entry per living target, sized by load. resolve and confirm set an entry once that
     * target's flag query succeeds.
     */
    boolean[] flags;                                // 完成标志 

    /**
     * Attribute index that the HP-specific branches in finish and applyEffects compare against. It
     * is copied once at construction.
     */
    int hpIndex; // 受伤害属性的索引
    /**
     * Starts true so that the first advance is not blocked.
     */
    boolean ready;                                  // 是否做好准备 
    
    public BattleFlow()
    {
        state = GameMain.saveManager.getRules();
        queue = new Vector();
        hpIndex = GameMain.saveManager.getRules().hpIndex;
        ready = true;
    }
    
    //--------------------------------------------------------------
    // 作用:    战斗开始前的准备工作
    // 参数:    aTroop[in] 攻方是否友军
    //          aIndex[in] 攻方索引
    //          bTroop[in] 守方是否友军
    //          bIndex[in] 守方索引
    //--------------------------------------------------------------
    public final boolean prepare(boolean aTroop, int aIndex, boolean bTroop, int bIndex)
    {        
        // A new exchange restarts the advance sequence from the order check.
        phase = PHASE_ORDER;

        // A false troop flag selects a unit from the map layer and true selects a troop slot. The
        // same rule is used for both sides here and in load.
        if (!aTroop)
        {
            current = MapView.layerSet.getItem(aIndex);
        }
        else
        {
            current = TroopManager.getSlotItem(aIndex);
        }
        
        if (!bTroop)
        {
            opponent = MapView.layerSet.getItem(bIndex);
        }
        else
        {
            opponent = TroopManager.getSlotItem(bIndex);
        }
        
        // 守方已经死了，不能进行战斗了
        if (opponent != null && opponent.isDead())
        {
            return false;
        }
                
        // A missing unit on either side also cancels the exchange. true means both exist and the
        // defender is alive.
        if (current == null || opponent == null)
        {
            return false;
        }
        return true;
    }
    
    //--------------------------------------------------------------
    // 作用:    下一步动作     
    // 返回:    true  开始新的行动 
    //          false 攻击动作结束 
    //--------------------------------------------------------------
    public final boolean advance(boolean aTroop, boolean bTroop, int bIndex, boolean cTroop, int cIndex)
    {        
        // While an exchange armed by reset is still playing, or after its receiver died, ready is
        // false and nothing new starts.
        if (!ready)
        {
            return false;
        }
        
        // A failed pre-attack counter check falls straight through to the attack check in the same
        // call.
        if (aTroop)
        {
            if (phase == PHASE_ORDER)
            {
                // Phase moves on before the check, so this counter check is tried once per
                // exchange whatever its result.
                phase++;
                
                // 攻前反判断
                if (TextFormula.format(current.totals, opponent.totals, state.layer6.getText()) > 0)
                {
                    // Counter: swapped is set, so the opponent strikes, and the command goes to
                    // the c side.
                    reset(true, true, cTroop, cIndex);
                    return true;
                }
            }
            
            // As in every check of advance, a formula result above zero means success.
            if (phase == PHASE_ATTACK1)
            {
                
                // 攻击判断
                if (TextFormula.format(current.totals, opponent.totals, state.layer5.getText()) > 0)
                {
                    // 攻击
                    reset(true, false, bTroop, bIndex);
                    // Phase reaches PHASE_ATTACK2 only when the attack happens. A failed attack
                    // check ends the sequence without a post-attack counter.
                    phase++;
                    return true;
                }
                else 
                {
                    return false;
                }
            }
            
            if (phase == PHASE_ATTACK2)
            {
                
                // Stepping past PHASE_ATTACK2 makes every later call return false until prepare
                // resets phase.
                phase++;
                // 攻后反判断
                if (TextFormula.format(current.totals, opponent.totals, state.layer6.getText()) > 0)
                {
                    reset(true, true, cTroop, cIndex);
                    return true;
                }
                return false;
            }
            return false;
        }
        else
        {
            // 迎击判断
            if (phase == PHASE_ORDER && TextFormula.format(current.totals, opponent.totals, state.layer5.getText()) > 0)
            {
                // The defending side makes a single check and starts nothing itself: unlike the
                // attacking branch, no reset is called here.
                phase++;
                return true;
            }
            return false;
        }        
    }
        
    //--------------------------------------------------------------
    // 作用:    重复行动          
    // 参数:    send[in] 是否发信息通知守方
    //          aSwapped[in] 是否交换攻守 
    //          bTroop[in] 守方是否友军
    //          bIndex[in] 守方索引
    //--------------------------------------------------------------
    public final void reset(boolean send, boolean aSwapped, boolean bTroop, int bIndex)
    {        
        // Clears every per-exchange flag so that execute starts over at P_ANIM. ready stays false
        // until execute sees a living receiver finish.
        counter = 0;
        finished = false;
        ready = false;
        
        swapped = aSwapped;
        
        counterDone = false;
        attackDone = false;
        step = P_ANIM;
        
        if (send)
        {
            // 通知守方准备好接受攻击
            CommandDispatcher.sendCommand(bTroop, bIndex, 5, 1);                    
        }
    }
                
    /**
     * Shared stage field of execute (P_ANIM, P_DELAY) and of resolve/confirm (B_WALK, B_ERODE,
     * B_DELAY). reset and load set P_ANIM, and finish sets B_WALK.
     */
    private byte step = P_ANIM;
    
    //--------------------------------------------------------------
    // 作用:    表演战斗动画 
    // 参数:    aTroop[in] 攻方是否友军
    //          aIndex[in] 攻方索引
    //          bTroop[in] 守方是否友军
    //          bIndex[in] 守方索引
    // 返回:    true 表演结束
    //          false 表演未结束
    //--------------------------------------------------------------
    public final boolean execute(boolean aTroop, int aIndex, boolean bTroop, int bIndex)
    {        
        // a1 is the side that performs the attack, a2 is the side that receives it, and op is the
        // receiver's stats.
        boolean a1Troop = aTroop;
        int a1Index = aIndex;
        boolean a2Troop = bTroop;
        int a2Index = bIndex;
        CharacterStats op = opponent;
        
        // After a counter reset the two sides trade roles. For example, aTroop true, aIndex 2,
        // bTroop false and bIndex 5 give a1 = enemy 5 and a2 = troop 2.
        if (swapped)
        {           
            a1Troop = bTroop;
            a1Index = bIndex;
            a2Troop = aTroop;
            a2Index = aIndex;
            op = current;
        }
                
        switch (step)
        {
            case P_ANIM:
                
                // The hit is applied once; later calls only poll the two performers' flags.
                if (!finished)
                {
                    runBattleActions(a1Troop, a1Index, a2Troop, a2Index, op);
                }
                
                if (!attackDone)
                {
                    // When the performer finishes its animation it is acknowledged with command 0
                    // and -1, once, guarded by attackDone.
                    if (CommandDispatcher.queryFlag(a1Troop, a1Index))
                    {                            
                        CommandDispatcher.sendCommand(a1Troop, a1Index, 0, -1);
                        attackDone = true;
                    }
                }
            
                // The receiver is polled only after the hit, so its command reflects whether the
                // hit killed it: 2 with 1 when dead, otherwise 0 with -1.
                if (finished && !counterDone)
                {
                    if (CommandDispatcher.queryFlag(a2Troop, a2Index))
                    {
                        counterDone = true;
                        if (op.isDead())
                        {
                            CommandDispatcher.sendCommand(a2Troop, a2Index, 2, 1);
                        }
                        else
                        {
                            CommandDispatcher.sendCommand(a2Troop, a2Index, 0, -1);
                        }
                    }
                }
                
                // The three conditions can become true on different calls, but counterDone can
                // only follow finished.
                if (finished && attackDone && counterDone)
                {
                    step = P_DELAY;
                }
            break;                

            case P_DELAY:

                // A dead receiver holds the step here until its flag is set again, and a friendly
                // one is then deactivated. ready stays false, so advance returns false afterwards
                // and the exchange chain stops.
                if (op.isDead())
                {
                    if (CommandDispatcher.queryFlag(a2Troop, a2Index))
                    {
                        if (a2Troop)
                        {
                            TroopManager.deactivate(a2Index, false);
                        }
                        return true;
                    }
                    else
                    {
                        return false;
                    }            
                }
                // A living receiver reopens advance for the next phase.
                ready = true;
                return true;
        }
        // Reached while P_ANIM is still in progress.
        return false;
    }
    
    //--------------------------------------------------------------
    // 作用:    多目标行动前的准备工作
    // 参数:    aTroop[in] 攻方是否友军
    //          aIndex[in] 攻方索引
    //          bTroop[in] 守方是否友军
    //          bIndices[in] 援护方索引
    //          cIndex[in] 技能索引
    //          action[in] 行动数据
    //--------------------------------------------------------------
    public final boolean load(boolean aTroop, int aIndex, boolean bTroop, byte[] bIndices, int cIndex, Action action)
    {                    
        // P_ANIM has the same value as B_WALK, so this also starts resolve and confirm in their
        // walk stage.
        step = P_ANIM;
        
        // 加入攻方
        if (!aTroop)
        {
            current = MapView.layerSet.getItem(aIndex);
        }
        else
        {
            current = TroopManager.getSlotItem(aIndex);
        }
        
        // 加入守方
        queue.removeAllElements();
        
        // queue holds the target stats in bIndices order. Nulls are kept so that the check below
        // can reject them.
        if (!bTroop)
        {
            for (int i = 0; i < bIndices.length; i++)
            {
                queue.addElement(MapView.layerSet.getItem(bIndices[i]));
            }
        }
        else
        {
            for (int i = 0; i < bIndices.length; i++)
            {
                queue.addElement(TroopManager.getSlotItem(bIndices[i]));
            }
        }
        
        // deadChecked stays true only if every target is dead. invalidList collects the indices of
        // the living targets.
        boolean deadChecked = true;
        Vector invalidList = new Vector();
        
        // 检查队员死活 
        for (int i = queue.size() - 1; i >= 0; i--)
        {
            // Walking backwards lets removeElementAt drop a dead entry without shifting entries
            // still to be visited, so bIndices[i] still matches queue position i. A null target
            // anywhere in the list aborts the whole action.
            if (queue.elementAt(i) == null)
            {
                return false;
            }
            
            // 已经死亡，不能作为目标
            if (((CharacterStats)queue.elementAt(i)).isDead())
            {
                queue.removeElementAt(i);
            }
            else
            {
                // & 0xff reads the index byte as unsigned, 0 to 255.
                invalidList.addElement(new Integer(bIndices[i] & 0xff));
                deadChecked = false;
            }
        }
        
        // 所有人都死了，防守完成
        if (deadChecked)
        {
            // Returning here leaves targets untouched and skips the skill lookup, its deduction
            // and its use count.
            return false;
        }

        // Living indices were collected in reverse, so they are copied back from the end. With
        // bIndices {3, 5, 7} and 5 dead, invalidList is {7, 3} and data becomes {3, 7}: the
        // original order without the dead target.
        action.targets.data = new byte[invalidList.size()];
        
        for (int i = action.targets.data.length - 1, j = 0; j < invalidList.size(); i--, j++)
        {
            action.targets.data[i] = ((Integer)invalidList.elementAt(j)).byteValue();
        }
        
        // One completion flag per living target; queue now holds the same targets in the same
        // order.
        flags = new boolean[action.targets.data.length];
        
        // The skill at cIndex comes from the map layer for an enemy attacker and from the troop
        // for a friendly one.
        skill = !aTroop
            ? MapView.layerSet.getSlotInfo(aIndex, cIndex) 
            : TroopManager.getSkill(aIndex, cIndex);

        // A missing attacker is detected only here, after targets.data has already been rewritten.
        if (current == null || skill == null)
        {
            return false;
        }
        
        Object o;
        // When the skill has part 4, it is deducted from the attacker's totals through
        // StatModifiers.applyDeductions.
        if ((o = skill.getPart(4)) != null)
        {
            StatModifiers.applyDeductions(current.totals, (StatModifiers)o);
        }

        // The use count rises only on success; every earlier return leaves it unchanged.
        skill.addUses(1);        
        return true;
    }
    
    //--------------------------------------------------------------
    // 作用:    往回走到初始位置
    // 参数:    aTroop[in] 攻方是否友军
    //          aIndex[in] 攻方索引
    //          bTroop[in] 守方是否友军
    //          bIndices[in] 援护方索引
    // 返回:    true  所有队员都完成
    //          false 部分队员未完成
    //--------------------------------------------------------------
    public final boolean resolve(boolean aTroop, int aIndex, boolean bTroop, byte[] bIndices)
    {        
        // count is rebuilt on every call. In B_WALK it counts only flags set on earlier calls, so
        // this stage needs at least one more call after the last flag arrives.
        int count = 0;
        
        switch (step)
        {
            case B_WALK:
                
                for (int i = 0; i < flags.length; i++)
                {
                    if (!flags[i])
                    {
                       // Each pending target is acknowledged with command 0 and -1 once its flag
                       // query succeeds.
                       if (CommandDispatcher.queryFlag(bTroop, bIndices[i]))
                       {
                           // 发同步指令
                           CommandDispatcher.sendCommand(bTroop, bIndices[i], 0, -1);
                           
                           flags[i] = true;
                       }
                    }
                    else
                    {
                        count++;
                    }
                }
        
                // The drag image is flushed and released once its offset has finished. The walk
                // stage cannot end while the image remains.
                if (MapView.dragState.offset.isFinished())
                {
                    if (MapView.dragState.image != null)
                    {
                        MapView.dragState.image.flushSlots();
                    }
                    MapView.dragState.image = null;
                }
                
                // Restores the board after the action: list items are enabled, troops are made
                // visible, every cell is put back in place and the troop manager is reset.
                if (MapView.dragState.image == null && count == flags.length)
                {
                    ObjectList.setAllEnabled(true);
                    TroopManager.setAllVisible(true);
                    for (int i = 0; i < ObjectList.renderer.cells.length; i++)
                    {
                        ObjectList.renderer.cells[i].resetPosition();
                    }
                    TroopManager.resetAll();

                    step = B_ERODE;
                }
                break;
                
            // Runs for a single call: the attacker and each target get their closing command, with
            // dead targets getting 2 and 1 and the others 0 and -1.
            case B_ERODE:
                
                /////////////////////////////////////////////////////////////////////////////////////////
                //  通知攻方
                CommandDispatcher.sendCommand(aTroop, aIndex, 0, -1);

                /////////////////////////////////////////////////////////////////////////////////////////
                // 通知援护方 
                for (int i = 0; i < flags.length; i++)
                {        
                    if (((CharacterStats)queue.elementAt(i)).isDead())
                    {
                        CommandDispatcher.sendCommand(bTroop, bIndices[i], 2, 1);
                    }
                    else
                    {
                        CommandDispatcher.sendCommand(bTroop, bIndices[i], 0, -1);
                    }
                }
                step = B_DELAY;
                break;
            
            // Done only when every target's flag is set within the same call. Dead friendly
            // targets are deactivated, and any living target reopens advance by setting ready.
            case B_DELAY:

                for (int i = 0; i < flags.length; i++)
                {
                    if (CommandDispatcher.queryFlag(bTroop, bIndices[i]))
                    {
                        // 守方已经死了
                        if (((CharacterStats)queue.elementAt(i)).isDead())
                        {
                            if (bTroop)
                            {
                                TroopManager.deactivate(bIndices[i], false);
                            }
                        }
                        else
                        {
                            ready = true;
                        }
                        count++;
                    }
                }

                if (count == flags.length)
                {
                    return true;
                }
        }
        // Also reached after one call of the walk or erode stage, and while B_DELAY still waits.
        return false;
    }
    
    // 流程控制
    private static final byte B_WALK  = 0;
    /**
     * These values share the step field with execute's stages: B_WALK equals P_ANIM and B_ERODE
     * equals P_DELAY.
     */
    private static final byte B_ERODE = 1;
    private static final byte B_DELAY = 2;
    
    //--------------------------------------------------------------
    // 作用:    重置各项参数，结算援护方受到的效果 
    // 参数:    homeTroop[in] 是否友军 
    //          bTroop[in] 守方是否友军
    //          bIndices[in] 援护方索引
    //          plane[in] 棋盘
    //          unit[in] 指令
    //--------------------------------------------------------------
    public final void finish(boolean homeTroop, boolean bTroop, byte[] bIndices, Position plane, Instruction unit)
    {
        // Rearms confirm and resolve: step goes back to the walk stage, attackDone is cleared and
        // each target's completion flag is reset.
        step = B_WALK;        
        attackDone = false;
                
        // bIndices must not be longer than flags or queue, because i indexes both of them.
        for (int i = 0; i < bIndices.length; i++)
        {
            flags[i] = false;

            // 显示伤害动画 
            int[] result = new int[1];
            
            // applyItemTo works on the target at position i and reports through result[0]; a value
            // of 1 there triggers applyMode below.
            int[] effects = BoardState.applyItemTo(plane, (CharacterStats)queue.elementAt(i), result);

            if (effects != null)
            {
                // Each shown change moves 5 further left. For example, with hpIndex 0, an HP
                // change of -12 and a change at solid index 2 give an HP animation with icon 0 at
                // 0 and one with icon 4 at -5.
                int oldXPos = 0;                
                for (int k = 0; k < effects.length; k++)
                {                    
                    // Only solid attributes with a nonzero change are shown.
                    if (GameMain.saveManager.header.isSolid(k) && effects[k] != 0)
                    {
                        if (k == hpIndex)
                        {
                            // A loss of HP gets icon slot 0 and command 6. A gain uses slot k + 2,
                            // like any other attribute.
                            if (effects[k] < 0)
                            {
                                CommandDispatcher.sendCommand(bTroop, bIndices[i], 6, 1);
                                MapView.animations.add(bTroop, bIndices[i], oldXPos, 0, effects[k]);
                            }
                            else
                            {
                                MapView.animations.add(bTroop, bIndices[i], oldXPos, k + 2, effects[k]);
                            }
                        }
                        else
                        {
                            MapView.animations.add(bTroop, bIndices[i], oldXPos, k + 2, effects[k]);
                        }
                        oldXPos -= 5;
                    }
                }
                
                if (result[0] == 1)
                {
                    ActionDispatcher.applyMode(bTroop, bIndices[i]);
                }
                
                // Each affected target then gets the fixed id of the plane's target as a command.
                CommandDispatcher.sendCommand(bTroop, bIndices[i], plane.getTarget().getFixedId(), 1);

            }
        }
        
        // The item is consumed only when the home side is not friendly.
        if (!homeTroop)
        {
            BoardState.consumeAfterUse(plane, unit);
        }
        
    }

    //--------------------------------------------------------------
    // 作用:    等待本方与援护方表演完毕
    // 参数:    homeTroop[in] 本方是否友军
    //          homeIndex[in] 本方索引
    //          partnerTroop[in] 援护方是否友军
    //          partnerIndices[in] 援护方索引
    // 返回:    true 表演结束
    //          false 表演未结束
    //--------------------------------------------------------------
    public final boolean confirm(boolean homeTroop, int homeIndex, boolean partnerTroop, byte[] partnerIndices)
    {        
        // Runs for the side that did not act: B_WALK waits for the home unit and every partner,
        // and B_ERODE waits for the partners again before finishing.
        int count = 0;
                
        switch (step)
        {
            case B_WALK:
        
                // The home unit is marked done once its flag query succeeds. Unlike in resolve, it
                // is sent nothing until the stage ends.
                if (!attackDone)
                {
                    if (CommandDispatcher.queryFlag(homeTroop, homeIndex))
                    {
                        attackDone = true;
                    }
                }
                
                for (int i = 0; i < flags.length; i++)
                {
                    if (!flags[i])
                    {
                       // Partners are told their outcome as soon as their flag arrives: dead ones
                       // get 2 and 1, the others 0 and -1.
                       if (CommandDispatcher.queryFlag(partnerTroop, partnerIndices[i]))
                       {
                           flags[i] = true;
                           
                           if (((CharacterStats)queue.elementAt(i)).isDead())
                           {
                               CommandDispatcher.sendCommand(partnerTroop, partnerIndices[i], 2, 1);                               
                           }
                           else
                           {
                               CommandDispatcher.sendCommand(partnerTroop, partnerIndices[i], 0, -1);                               
                           }
                       }
                    }
                    else
                    {
                        count++;
                    }
                }
                
                if (MapView.dragState.offset.isFinished())
                {
                    if (MapView.dragState.image != null)
                    {
                        MapView.dragState.image.flushSlots();
                    }
                    MapView.dragState.image = null; // the flash has played: released, as resolve does
                }

                // Needs the drag image gone, the home unit done and every partner flagged on an
                // earlier call.
                if (MapView.dragState.image == null && attackDone && count == flags.length)
                {
                    ////////////////////////////////////////////////////////////////////////////
                    // 通知本方
                    CommandDispatcher.sendCommand(homeTroop, homeIndex, 0, -1);
                    
                    step = B_ERODE;
                }
                break;

            case B_ERODE:
            
                // Returns true only when every partner's flag is set in the same call. Dead
                // friendly partners are deactivated, and ready is not touched here.
                for (int i = 0; i < flags.length; i++)
                {
                    if (CommandDispatcher.queryFlag(partnerTroop, partnerIndices[i]))
                    {
                        // 伙伴已经死了
                        if (((CharacterStats)queue.elementAt(i)).isDead())
                        {
                            if (partnerTroop)
                            {
                                TroopManager.deactivate(partnerIndices[i], false);
                            }
                        }
                        count++;
                    }
                }
                
                if (count == flags.length)
                {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Shows one target's attribute changes with the same icons and 5-step offsets as finish. It
     * sends no command 6, but sends the dead or alive command whenever HP changed.
     */
    public final void applyEffects(boolean partnerTroop, int partnerIndex, CharacterStats target, int[] effects)
    {
        int oldXPos = 0;                

        for (int k = 0; k < effects.length; k++)
        {                    
            if (GameMain.saveManager.header.isSolid(k) && effects[k] != 0)
            {
                if (k == hpIndex)
                {
                    if (effects[k] < 0)
                    {
                        MapView.animations.add(partnerTroop, partnerIndex, oldXPos, 0, effects[k]);
                    }
                    else
                    {
                        MapView.animations.add(partnerTroop, partnerIndex, oldXPos, k + 2, effects[k]);
                    }
                    // Only an HP change triggers the outcome command; changes to other attributes
                    // alone send nothing.
                    if (target.isDead())
                    {
                        CommandDispatcher.sendCommand(partnerTroop, partnerIndex, 2, 1);                               
                    }
                    else
                    {
                        CommandDispatcher.sendCommand(partnerTroop, partnerIndex, 0, -1);                               
                    }
                }
                else
                {
                    MapView.animations.add(partnerTroop, partnerIndex, oldXPos, k + 2, effects[k]);
                }

                
                oldXPos -= 5;
            }
        }
    }
    
    // 结算伤害与状态，返回 {是否暴击, 体力变化, 是否附加了状态}
    private int[] processEffects(CharacterStats striker, CharacterStats target)
    {
        // Base damage is formula layer0. When layer4 is above zero the hit is critical and damage
        // is scaled by critRate tenths, so 30 with critRate 15 gives 45.
        StageData rules = GameMain.saveManager.getRules();
        byte hpIndex = GameMain.saveManager.getRules().hpIndex;
        int critical = 0;
        int[] result = new int[3];
        
        int damage = TextFormula.format(striker.totals, target.totals, rules.layer0.getText());
        if (TextFormula.format(striker.totals, target.totals, rules.layer4.getText()) > 0)
        {
            damage = damage * rules.critRate / 10;
            critical = 1;
        }
        
        // The resist sum is added after critical scaling. A negative total is clamped to 0, so the
        // target never gains HP here, and result[1] holds the loss as a value of zero or below.
        int total = damage + BoardState.sumAfterResist(striker.intTotals, target.auxTotals);
        int applied = total < 0 ? 0 : total;
        target.addBase(-applied, hpIndex);
        result[0] = critical;
        result[1] = -applied;
        
        // For a surviving target, the striker source's extra effects are tried first. Only if they
        // fail are the equipped slots tried, and a recalculation also follows when expired effects
        // were removed.
        if (!target.isDead())
        {
            if (!ItemList.applyItems(target.effects, striker.shortTotals, striker.source.getExtra()))
            {
                boolean inflicted = false;
                for (int i = 0; i < striker.slots.length; i++)
                {
                    Equipment2 spell;
                    if ((spell = striker.slots[i].getTarget()) != null
                            && ItemList.applyItems(target.effects, striker.shortTotals, spell.getEffect()))
                    {
                        inflicted = true;
                    }
                }
                if (inflicted || target.removeExpiredEffects(false, true))
                {
                    target.recalculate(3, false);
                    result[2] = 1;
                }
            }
            else
            {
                target.recalculate(3, false);
                result[2] = 1;
            }
        }
        else
        {
            // A dead target loses all its effects, and result[2] is 1 in this case too.
            target.effects.removeAllElements();
            target.recalculate(3, false);
            result[2] = 1;
        }
        return result;
    }
    
    private void runBattleActions(boolean aTroop, int aIndex, boolean bTroop, int bIndex, CharacterStats op)
    {
        // Striker and target follow swapped, as in execute.
        CharacterStats striker = current;
        CharacterStats target = opponent;

        if (swapped)
        {
            striker = opponent;
            target = current;
        }
        
        ScriptState weapon = striker.source.getState();
        
        // Nothing is resolved before counter reaches the weapon step; with step 3, the hit
        // resolves on the fourth call after reset.
        if (counter >= weapon.step)
        {                                                    
            // A hit needs layer1 above zero, then layer2 not above zero, then layer3 not above
            // zero. A failing layer3 also sends command 4 to the receiver, and any failure sends
            // command 3 below.
            boolean attackValid =  TextFormula.format(striker.totals, target.totals, state.layer1.getText()) > 0; 
            if (attackValid)
            {
                boolean doublyAttackValid = TextFormula.format(striker.totals, target.totals, state.layer2.getText()) <= 0;
                if (doublyAttackValid)
                {
                    attackValid = TextFormula.format(striker.totals, target.totals, state.layer3.getText()) <= 0;
                    if (!attackValid)
                    {
                        CommandDispatcher.sendCommand(bTroop, bIndex, 4, 1);
                    }
                }
                else
                {
                    attackValid = false;
                }
            }

            if (attackValid)
            {
                
                int[] effects = processEffects(striker, target);
                // effects[0] is the critical flag: 0 sends command 6 and 1 sends command 7. It is
                // also passed as the icon slot, with the HP change as the value.
                switch (effects[0])
                {
                    case 0:
                        CommandDispatcher.sendCommand(bTroop, bIndex, 6, 1);
                        MapView.animations.add(bTroop, bIndex, 0, effects[0], effects[1]);
                        break;
                    case 1:
                        CommandDispatcher.sendCommand(bTroop, bIndex, 7, 1);
                        MapView.animations.add(bTroop, bIndex, 0, effects[0], effects[1]);
                        break;
                }
                
                // When processEffects reports a status change, the receiver's mode is reapplied.
                if (effects[2] == 1)
                {
                    ActionDispatcher.applyMode(bTroop, bIndex);
                }

                // 发开始防守的指令 ( 也许被击死了 ) 
                short skill = -1;
                
                // 从武将身上装备的技能中查找第一个有效的技能
                for (int i = 0; i < striker.slots.length; i++)
                {
                    // Slots whose save flag at the same position has a nonzero tag are skipped.
                    // The first remaining slot with a target supplies the command code, or -1 if
                    // none does.
                    if (GameMain.saveManager.getFlagAt(i).tag != 0)
                    {
                        continue;
                    }

                    Equipment2 spell = striker.slots[i].getTarget();            

                    if (spell != null)
                    {
                        skill = spell.getFixedId();
                        break;
                    }
                }
                
                CommandDispatcher.sendCommand(bTroop, bIndex, skill, 1);
            }
            else
            {
                CommandDispatcher.sendCommand(bTroop, bIndex, 3, 1);
            }    
            
            // Marks the hit as resolved whatever its outcome, so execute moves on to waiting for
            // the receiver.
            finished = true;
        }
            
        counter++;
    }
}
