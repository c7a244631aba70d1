package com.game;

import java.awt.EventQueue;

public final class ScriptState {
   public int opCount;
   RenderRefresher callStack;
   public Object[] localObjects;
   public long[] localLongs;
   /**
    * Per-frame locals and stacks have fixed sizes; a script that pushes beyond 3500 entries throws
    * an index exception.
    */
   public int[] frameIntLocals = new int[5];
   public CacheEntryGroup scriptContext;
   public int[][] localIntArrays = new int[5][5000];
   public int intStackPointer = 0;
   public Object[] objectStack = new Object[3500];
   public int objectStackPointer = 0;
   public Actor sceneSource;
   public LayoutInfo uiSink;
   public int[] intStack = new int[3500];
   public int sleepTicks = 0;
   public WidgetFrame primaryInterface;
   public WidgetFrame secondaryInterface;
   public int[] childFlags;
   public FrameEntry[] frameStackEntries = new FrameEntry[50];
   public int frameStackPointer = 0;
   public long[] longStack = new long[3500];
   public ResourceProvider eventQueueRef;
   public SceneObject parserRef;
   public int scriptFlags = 0;
   int pendingCount;
   public FileChooserTask pendingDispatch;
   public int[] currentIntOperands;
   public Opcode2[] currentOpcodes;
   public int currentIndex = -286750741;
   public ClientScriptDef currentScript;
   public boolean secondaryActive;
   /** The entity or floor item an interaction script runs for; set just before dispatch and cleared after. */
   public Phased entityTarget;
   public SwayingEntity floorItemTarget;
   /** The player a player-interaction script runs for, and the component a script last focused. */
   public PlayerActor player;
   public com.rs.NpcType activeComponent;
   /** The instruction being run; handlers shared by two instructions tell them apart by it. */
   public Opcode2 currentOpcode;
   /**
    * Stand-ins typed by use: nothing in the code fills these. The interface group a script tests entries in
    * (TextPainter.pushTestResult), the table of int values pushGlobalValue reads, and the descriptors pushNextItemName walks.
    */
   public GroupRef childStream = new GroupRef();
   public ValueTable worker = new ValueTable();
   public DescriptorList descriptors = new DescriptorList();

   public static final class GroupRef {
      public EntityConfig entityConfig;
   }

   public static final class ValueTable {
      public ValueEntry[] entries = new ValueEntry[0];
   }

   public static final class ValueEntry {
      public int value;
   }

   /** Hands out its descriptors in order, then null. */
   public static final class DescriptorList {
      public java.util.Iterator<WidgetDescriptor> items = java.util.Collections.emptyIterator();

      public WidgetDescriptor next() {
         return items.hasNext() ? items.next() : null;
      }
   }
   public static EventQueue dispatchQueue;

   ScriptState() {
      this.primaryInterface = new WidgetFrame();
      this.secondaryInterface = new WidgetFrame();
   }

   static final void pushStructField(ScriptState frame) {
      try {
         // Drops two entries at once, then reads the struct id and the value index from those two
         // slots.
         frame.intStackPointer -= -783761378;
         int structId = frame.intStack[frame.intStackPointer * 681479919];
         int valueIndex = frame.intStack[1 + 681479919 * frame.intStackPointer];
         // Pushes the struct value back onto the stack in place of the two popped arguments.
         frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = StructRegistry.instance.lookup(structId).values[valueIndex];
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qt.aci()");
      }
   }

   static final void executeHook(ScriptState frame) {
      try {
         TimerHolder.dispatchTimer((frame.secondaryActive ? frame.secondaryInterface : frame.primaryInterface).entry, frame);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qt.jr()");
      }
   }

   /**
    * Pushes the int local the operand names: the script's int arguments (AnimationLoader.invokeScript,
    * ClientUtil.setupState) are its first int locals.
    */
   static final void pushIntLocal(ScriptState frame) {
      frame.intStack[(frame.intStackPointer -= 391880689) * 681479919 - 1] = frame.childFlags[frame.currentIntOperands[frame.currentIndex * 1883543357]];
   }

   /**
    * Restores the caller's script, position and locals; with an empty frame stack this does
    * nothing.
    */
   static final void popFrame(ScriptState frame) {
      try {
         if (-932179775 * frame.frameStackPointer != 0) {
            FrameEntry entry = frame.frameStackEntries[(frame.frameStackPointer -= 373063489) * -932179775];
            frame.currentScript = entry.script;
            frame.currentOpcodes = frame.currentScript.opcodes;
            frame.currentIntOperands = frame.currentScript.intOperands;
            frame.currentIndex = entry.index * -2092362779;
            frame.childFlags = entry.childFlags;
            frame.localObjects = entry.localObjects;
            frame.localLongs = entry.localLongs;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "qt.av()");
      }
   }
}
