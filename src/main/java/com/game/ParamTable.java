/*
 * Holds a table of values indexed by int, stored either as a dense Object array or as a sparse
 * map. The array takes precedence whenever it is set. Typed getters return the stored value, or a
 * default string or int when the index has no value. A reverse index from each value to every
 * index holding it is built lazily on the first containsKey or getIndices call and kept from then
 * on. A static helper queues a pulse event carrying two values.
 */
package com.game;

import java.applet.Applet;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ParamTable
{
  public int id;
  int size;
  public char keyType;
  int defaultInt;
  /**
   * Built once and never rebuilt here, so changes to values or entries after the first reverse
   * lookup are not seen.
   */
  private HashMap indexByValue;
  Map<Integer, Serializable> entries;
  Object[] values;
  public char defaultChar;
  /**
   * The default is the four-character text "null", not a null reference.
   */
  String defaultString = "null";
  public static Applet applet;

  public final String getString(int index)
  {
    try
    {
      Object value;
      if ((value = getValue2(index)) == null)
        return this.defaultString;
      // A stored value that is not a String throws, and the exception is wrapped.
      return (String)value;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "tx.p()");
    }
  }

  public final int getInt(int index)
  {
    try
    {
      Object value;
      // A missing value gives the scaled default int.
      if ((value = getValue2(index)) == null)
        return this.defaultInt * -1363462381;
      return ((Integer)value).intValue();
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "tx.b()");
    }
  }

  private Object getValue2(int index)
  {
    try
    {
      // The map is consulted only when the array is null; with neither set, every index is
      // missing.
      if (this.values != null)
      {
        // An out-of-range index such as -1 or values.length counts as missing, so the getter's
        // default applies.
        if (index >= 0 && index < this.values.length)
          return this.values[index];
        return null;
      }
      return this.entries == null ? null : this.entries.get(Integer.valueOf(index));
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "tx.i()");
    }
  }

  public final boolean containsKey(Object value)
  {
    try
    {
      // A size of zero returns before the reverse index is built, so an empty table never builds
      // it.
      if (this.size * -1179140991 == 0)
        return false;
      // The argument is ignored by buildIndex.
      if (this.indexByValue == null)
        buildIndex(671224629);
      return this.indexByValue.containsKey(value);
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "tx.k()");
    }
  }

  public final int[] getIndices(Object value)
  {
    try
    {
      if (0 == this.size * -1179140991)
        return null;
      if (this.indexByValue == null)
        buildIndex(817562642);
      // Returns the stored array itself, or null for a value that no index holds.
      return (int[])this.indexByValue.get(value);
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "tx.d()");
    }
  }

  // getSize is the name a script instruction (BlockCollisionTest) calls size2 by.
  public final int getSize()
  {
    return this.size2();
  }

  public final int size2()
  {
    try
    {
      return this.size * -1179140991;
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "tx.u()");
    }
  }

  ParamTable()
  {
    // With size 0, containsKey gives false and getIndices gives null until size changes.
    this.size = 0;
  }

  // Builds a reverse lookup from each value to the indices that hold it.
  private void buildIndex(int unused)
  {
    try
    {
      Object listsByValue = new HashMap();
      Iterator iterator;
      Iterator indexIterator;
      if (this.values != null)
      {
        // Null slots are skipped, so null is never a key, and indices are added in ascending
        // order. For example, values {"a", null, "a"} map "a" to [0, 2].
        for (int i = 0; i < this.values.length; i++)
        {
          if (null == this.values[i])
          {
            continue;
          }
          Object value = this.values[i];
          List list;
          if ((list = (List)((HashMap)listsByValue).get(value)) == null)
          {
            list = new LinkedList();
            ((HashMap)listsByValue).put(value, list);
          }
          list.add(Integer.valueOf(i));
        }
      }
      else
      {
        // Having neither form set throws, which only a non-empty size can reach.
        if (this.entries == null)
          throw new IllegalStateException();
        iterator = this.entries.entrySet().iterator();
        while (iterator.hasNext())
        {
          // Map keys are added as the indices, in the map's own iteration order.
          Map.Entry entry = (Map.Entry)iterator.next();
          Object value = entry.getValue();
          Object list;
          if ((list = (List)((HashMap)listsByValue).get(value)) == null)
          {
            list = new LinkedList();
            ((HashMap)listsByValue).put(value, list);
          }
          ((List)list).add(entry.getKey());
        }
      }
      this.indexByValue = new HashMap();
      iterator = ((HashMap)listsByValue).entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        List indexList = (List)entry.getValue();
        // Each index list is copied into an int array of exactly its size.
        int[] indices = new int[indexList.size()];
        int count = 0;
        indexIterator = indexList.iterator();
        while (indexIterator.hasNext())
        {
          Integer index = (Integer)indexIterator.next();
          indices[(count++)] = index.intValue();
        }
        this.indexByValue.put(entry.getKey(), indices);
      }
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "tx.x()");
    }
  }

  public static void queueEvent(int key, int first, int second)
  {
    try
    {
      // The event of kind 11 for this key is enqueued first, and its two values are set on the
      // same object afterwards.
      PulseEvent event = EventBus.getOrCreateEvent(11, key);
      event.enqueue();
      event.primaryValue = (first * 1274450087);
      event.secondaryValue = (second * 293101103);
    }
    catch (RuntimeException e)
    {
      throw ErrorWrapper.wrapException(e, "tx.aj()");
    }
  }
}
