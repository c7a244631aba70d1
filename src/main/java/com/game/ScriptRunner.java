package com.game;

import com.rs.GameClient;

import java.util.LinkedList;
import java.util.Queue;

public final class ScriptRunner
{
  static int depth = 0;

  static PacketQueueTask pendingTasks = new PacketQueueTask();

  static boolean running = true;

  static ReportTask handlers = new ReportTask();
  static long idSeed = 7881601697932874601L;

  public static Queue queue = new LinkedList();
  public static String[] labels;

  /**
   * Runs a script from its first instruction with empty stacks until a RETURN at frame depth zero.
   * An Exception inside the loop is printed and swallowed. The timer is decremented on every exit
   * path.
   */
  public static void executeScript(ClientScriptDef script, ScriptState state)
  {
    try
    {
      state.intStackPointer = 0;
      state.objectStackPointer = 0;
      // Paired with the increment at the fetch, this makes the first fetched index 0.
      state.currentIndex = -286750741;
      state.currentScript = script;
      state.currentOpcodes = state.currentScript.opcodes;
      state.currentIntOperands = state.currentScript.intOperands;
      Opcode2 opcode = null;
      state.frameStackPointer = 0;
      try
      {
        try
        {
          ComponentState.tickCounter = 0;
          while (true)
          {
            ComponentState.tickCounter -= 138185287;
            // instruction limit guards against runaway scripts
            if (-560594807 * ComponentState.tickCounter > 100000000)
              throw new RuntimeException("");
            opcode = state.currentOpcodes[(state.currentIndex += 286750741) * 1883543357];
            state.currentOpcode = opcode;
            boolean dispatcherFlag = ComponentState.flag;
            // Sets the flag from the current instruction's operand before the op runs.
            state.secondaryActive = (state.currentIntOperands[(1883543357 * state.currentIndex)] == 1);
            // A RETURN inside a nested frame goes to runScriptOp. Only the outermost RETURN leaves
            // the loop.
            if ((Opcode2.RETURN == opcode) && (state.frameStackPointer * -932179775 == 0))
            {
              EntityLookup.decrementTimer();
              return;
            }
            TextureLoader.runScriptOp(opcode, state);
          }
        }
        catch (Exception exception)
        {
          // The trace holds the current script key, then the caller frames innermost first, then
          // the opcode being run.
          StringBuilder trace = new StringBuilder(30);
          trace.append(state.currentScript.key * 7051297995265073167L).append(" ");
          for (int i = state.frameStackPointer * -932179775 - 1; i >= 0; i--)
            trace.append(7051297995265073167L * state.frameStackEntries[i].script.key).append(" ");
          trace.append(Integer.valueOf(-2008816077 * opcode.opcode));
          exception.printStackTrace();
          EntityLookup.decrementTimer();
        }
      }
      catch (RuntimeException e)
      {
        // Only exceptions raised inside the handler above reach here; the timer is still
        // decremented before rethrowing.
        EntityLookup.decrementTimer();
        throw e;
      }
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "px.s()");
    }
  }

  static final void pushResult(ScriptState state)
  {
    try
    {
      // The scene source must be a PlayerActor; otherwise the cast throws, wrapped.
      state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = ((PlayerActor)state.sceneSource).getTitledName();
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "px.aom()");
    }
  }

  /**
   * Accepts one optional leading '-' or '+' followed by decimal digits that fit in an int. Empty
   * text or a sign alone returns false. Letters map to values of 10 and up only to be rejected.
   */
  public static boolean isParsable(CharSequence text)
  {
    try
    {
      boolean valid = false;
      boolean negative = false;
      int value = 0;
      int length = text.length();
      for (int i = 0; i < length; i++)
      {
        int digit = text.charAt(i);
        if (i == 0)
        {
          if (45 == digit)
          {
            negative = true;
            continue;
          }
          if (43 == digit)
            continue;
        }
        if ((digit >= 48) && (digit <= 57))
          digit -= 48;
        else if ((digit >= 65) && (digit <= 90))
          digit -= 55;
        else if ((digit >= 97) && (digit <= 122))
          digit -= 87;
        else
          return false;
        if (digit >= 10)
          return false;
        int next;
        // overflow check
        if ((next = value * 10 + (negative ? -digit : digit)) / 10 != value)
          return false;
        value = next;
        valid = true;
      }
      return valid;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "px.p()");
    }
  }

  static void updateLoginStatus()
  {
    try
    {
      int state;
      // States other than those listed are left unchanged.
      if (((state = GameClient.gameState * -1233866115) == 18) || (state == 16))
      {
        if (GameClient.gameConnection.getOutput() == null)
          Bzip2Decoder.setGameState(4);
        else
          Bzip2Decoder.setGameState(14);
      }
      else if ((-1233866115 * GameClient.gameState == 4) || (GameClient.gameState * -1233866115 == 3))
        Bzip2Decoder.setGameState(19);
      else if (GameClient.gameState * -1233866115 == 6)
        Bzip2Decoder.setGameState(19);
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "px.o()");
    }
  }

  static final void pushObjectName(ScriptState state)
  {
    try
    {
      int index = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
      // With no loader, or an index at or past the counter, an empty string is pushed, so the
      // object stack always grows by one.
      if ((GameClient.objectLoader == null) || (index >= -1801543887 * com.caldavio.rpc.entities.GatewayPacket.packetCounter))
        state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = "";
      else
        state.objectStack[(state.objectStackPointer += 969361751) * -203050393 - 1] = ObjectTypeTable.sharedSlots[index].text;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "px.wp()");
    }
  }

  /**
   * The shell's frame timer (GameShell.scriptRunner): the time, in System.nanoTime units, up to
   * which logic ticks have been handed out.
   */
  private long tickTime;

  /**
   * Waits until at least one logic tick of the given length in nanoseconds is due, then returns
   * how many are due and counts them as done. After a long stall at most 10 are returned and the
   * rest are dropped, so the logic does not race to catch up.
   */
  public int pollSignals(long period)
  {
    long now = Clock.nanoTime();
    if (this.tickTime == 0L)
      this.tickTime = now - period;
    long wait = this.tickTime + period - now;
    if (wait > 0L)
    {
      try
      {
        Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
      }
      catch (InterruptedException e)
      {
      }
      now = Clock.nanoTime();
    }
    long due = (now - this.tickTime) / period;
    if (due > 10L)
    {
      this.tickTime = now;
      return 10;
    }
    this.tickTime += due * period;
    return (int) due;
  }

  /**
   * Forgets the ticks still due, for instance after a long load, so that the next poll counts
   * from now.
   */
  public void reset()
  {
    this.tickTime = 0L;
  }

  /**
   * Runs the client script of the given type for an interface on a fresh frame that carries the
   * actor it concerns, as ObjectInteraction does for a scene object; the player is cleared after.
   */
  static void runClientScript(ScriptType type, int interfaceId, Actor actor, int index)
  {
    ScriptState frame = SlotType.acquireFrame();
    frame.player = actor instanceof PlayerActor ? (PlayerActor) actor : null;
    ClientUtil.setupState(type, interfaceId, -1, frame);
    frame.player = null;
  }

  // Stand-ins: instruction handlers of the missing half (component operations); they do nothing.
  static void applyEntry(com.rs.NpcType component, EntityConfig group, ScriptState state) {}
  static void apply(com.rs.NpcType component, EntityConfig group, ScriptState state) {}
  public static void runCallback(com.rs.NpcType component, ScriptState state) {}

  // Added (shell-core). Stand-in: the component instruction of the missing half that
  // ByteStream.runEntityScript hands a looked-up component to; it does nothing.
  static void run(com.rs.NpcType component, ScriptState state) {
  }
}
