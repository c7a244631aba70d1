/*
 * Loads ConfigDefinition records from an archive on demand and keeps them in an LRU cache that
 * starts at 64 entries. The other instance methods reset, clear, resize or age out that cache
 * while holding its lock. The static methods are script instructions: a compare-and-jump on the
 * long stack, applying an entity config to a looked-up component, sending an acknowledgement
 * packet built from the UI sink, and flushing a component's cache. A helper counts occurrences of
 * a character.
 */
package com.game;

import com.rs.AudioHolder;

import com.rs.NpcType;
import com.game.LruCache;

public final class DefinitionLoader3
{
  private Archive archive;
  /**
   * Every access below locks on this cache object.
   */
  private LruCache cache = new LruCache(64);

  public final void flush()
  {
    try
    {
      synchronized(this.cache)
      {
        this.cache.reset();
      }
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nb.f()");
    }
  }

  public final void clear()
  {
    try
    {
      synchronized(this.cache)
      {
        this.cache.clear();
      }
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nb.p()");
    }
  }

  public final void resize(int capacity)
  {
    try
    {
      synchronized(this.cache)
      {
        // The old cache is reset and replaced rather than resized, so no entries carry over and
        // each definition is decoded again on its next request.
        this.cache.reset();
        this.cache = new LruCache(capacity);
      }
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nb.i()");
    }
  }

  public final void trimCache()
  {
    try
    {
      synchronized(this.cache)
      {
        this.cache.trimAged(5);
      }
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nb.b()");
    }
  }

  public DefinitionLoader3(Archive archive)
  {
    this.archive = archive;
    if (this.archive != null)
    {
      int lastGroup = this.archive.getGroupCount() - 1;
      BitMask.VALUE_14_10.getOne();
      this.archive.getFileCount(lastGroup);
    }
  }

  public final ConfigDefinition getDefinition(int fileId)
  {
    try
    {
      ConfigDefinition definition;
      synchronized(this.cache)
      {
        // A hit returns the cached instance itself, so all callers share one object per id.
        definition = (ConfigDefinition)this.cache.get(fileId);
      }
      if (definition != null)
        return definition;
      byte[] data;
      // The archive lock and the cache lock are never held at the same time in this method.
      synchronized(this.archive)
      {
        // The BitMask splits the file id into a group part by shifting and a file part by masking.
        data = this.archive.getArchiveBytes(BitMask.VALUE_14_10.shiftValue(fileId), BitMask.VALUE_14_10.maskValue(fileId));
      }
      // A missing file still yields an all-zero definition, which is cached, so the archive is not
      // read again for that id.
      definition = new ConfigDefinition();
      if (data != null)
      {
        ByteStream stream = new ByteStream(data);
        ConfigDefinition target = definition;
        try
        {
          // An opcode other than 0 or 1 reads no operands, and the loop moves on to the next byte.
          int opcode;
          // opcode 0 ends the definition; only opcode 1 carries data
          while ((opcode = stream.readUnsignedByte()) != 0)
            if (opcode == 1)
            {
              // Opcode 1 carries an unsigned short for count, then one unsigned byte each for kind
              // and mode, stored scaled.
              target.count = (stream.readUnsignedShort() * 2019336269);
              target.kind = (stream.readUnsignedByte() * 2083582845);
              target.mode = (stream.readUnsignedByte() * 627221103);
            }
        }
        catch (RuntimeException e)
        {
          throw ErrorWrapper.wrapException(e, "nq.a()");
        }
      }
      ConfigDefinition result;
      synchronized(this.cache)
      {
        // LruCache.put takes the value first and the key second.
        this.cache.put(definition, fileId);
        result = definition;
      }
      return result;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nb.a()");
    }
  }

  static final void jumpIfLessEqual(ScriptState state)
  {
    try
    {
      // Pops two longs and compares the one pushed first with the one pushed second. When the
      // first is less than or equal, the current int operand is added to currentIndex as a
      // relative jump.
      state.sleepTicks -= -1365138610;
      if (state.longStack[(1685767703 * state.sleepTicks)] <= state.longStack[(state.sleepTicks * 1685767703 + 1)])
        state.currentIndex += 286750741 * state.currentIntOperands[(state.currentIndex * 1883543357)];
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nb.bl()");
    }
  }

  static final void applyWidgetSettings(ScriptState state)
  {
    try
    {
      // Pops a component hash. Its high 16 bits pick the entity config, so hash 0x00050003 selects
      // config 5.
      int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
      NpcType camera = EntityLookup.lookupByHash(hash);
      EntityConfig config = AudioHolder.entityConfigs[(hash >> 16)];
      EntityConfig.applyFaceState(camera, config);
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nb.ib()");
    }
  }

  static final void sendAck(ScriptState state)
  {
    try
    {
      PacketWriter writer = CompareMode.selectRenderSurface();
      ViewportManager packet = ColorScale.createBuffer(AckOpcodes.ACK, writer.remoteAddress);
      packet.stream.writeByte(0);
      // The start mark is taken after the first byte, so the length written later covers the byte
      // 1, the layout id and the encoded values.
      int start = packet.stream.index * 385051775;
      packet.stream.writeByte(1);
      packet.stream.writeValue(-2034569943 * state.uiSink.layoutId);
      state.uiSink.definition.encode(packet.stream, state.uiSink.values);
      packet.stream.writeLength(packet.stream.index * 385051775 - start);
      writer.enqueuePacket(packet);
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nb.ack()");
    }
  }

  static int countChar(CharSequence text, char target)
  {
    try
    {
      // For example, "a-b-c" with target '-' gives 2.
      int count = 0;
      int length = text.length();
      for (int i = 0; i < length; i++)
      {
        if (text.charAt(i) != target)
        {
          continue;
        }
        count++;
      }
      return count;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nb.a()");
    }
  }

  static final void removeWidget(ScriptState state)
  {
    try
    {
      // Pops a component hash and flushes the cache of the component it resolves to.
      int hash = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
      AnimatedLocObject.flushCache(EntityLookup.lookupByHash(hash));
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "nb.ka()");
    }
  }
}
