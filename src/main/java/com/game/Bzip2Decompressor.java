/*
 * Decodes bzip2 block data into a caller's byte array, one block after another, until an
 * end-of-stream header byte appears or a block leaves bytes or a pending run unwritten. decompress
 * reads each block's header, symbol bitmap, selectors and delta-coded Huffman lengths, and builds
 * canonical decode tables from them. It turns Huffman symbols into bytes through a move-to-front
 * list and run symbols, links those bytes for the inverse Burrows-Wheeler transform in the static
 * blockData array, then walks the links while undoing the first run-length stage. All bit input
 * goes through readBits, and every call shares one state object under its lock.
 */
package com.game;

public final class Bzip2Decompressor {
  
  /**
   * One state object reused by every call, so decoding state is never allocated per call and
   * callers must not run concurrently without the lock below.
   */
  private static Bzip2State sharedState = new Bzip2State();

  // Decompresses the bzip2 blocks in input into output and returns the number of bytes written.
  // The state fields are stored multiplied by fixed constants, so every read and write scales them.
  public static int decompress(byte[] output, int outputLength, byte[] input) {
    int result;
    // Holding this lock serializes callers, because the bit reader, tables and the static
    // blockData array are all shared between calls.
    synchronized (sharedState) {
      sharedState.input = input;
      sharedState.inputPosition = 181198967;
      sharedState.output = output;
      sharedState.outputPosition = 0;
      sharedState.outputRemaining = outputLength * 329554717;
      sharedState.bitCount = 0;
      sharedState.bitBuffer = 0;
      sharedState.bytesRead = 0;
      sharedState.bytesWritten = 0;
      sharedState.blockSize = -1770501691;
      // blockData is allocated on the first call only and kept for later calls, so its size
      // depends on the block size set on that first call.
      if (Bzip2State.blockData == null)
        Bzip2State.blockData = new int[sharedState.blockSize * 605156896];
      // a block header byte of 0x17 marks the end of the stream
      for (int more = 1; more != 0 && (byte) readBits(8, sharedState) != 23; more = sharedState.decodedCount * 849607515 == sharedState.blockLength * -69219207 + 1
          && sharedState.runLength * -966285967 == 0 ? 1 : 0) {
        // After the first header byte, nine more bytes and one bit are read and discarded: the
        // rest of the bzip2 block magic, the block CRC and the randomised flag, none of which are
        // checked.
        readBits(8, sharedState);
        readBits(8, sharedState);
        readBits(8, sharedState);
        readBits(8, sharedState);
        readBits(8, sharedState);
        readBits(8, sharedState);
        readBits(8, sharedState);
        readBits(8, sharedState);
        readBits(8, sharedState);
        readBits(1, sharedState);
        sharedState.originalPointer = 0;
        // The origin pointer is 24 bits, built from three bytes with the most significant first;
        // the inverse transform later starts from it.
        byte pointerHigh = (byte) readBits(8, sharedState);
        sharedState.originalPointer = (sharedState.originalPointer * -1963861893 << 8 | pointerHigh & 0xFF) * -1428404557;
        byte pointerMid = (byte) readBits(8, sharedState);
        sharedState.originalPointer = (sharedState.originalPointer * -1963861893 << 8 | pointerMid & 0xFF) * -1428404557;
        byte pointerLow = (byte) readBits(8, sharedState);
        sharedState.originalPointer = (sharedState.originalPointer * -1963861893 << 8 | pointerLow & 0xFF) * -1428404557;
        // Used byte values come as a two-level bitmap: 16 bits mark which ranges of 16 values
        // appear, and only marked ranges carry 16 more bits.
        for (int i = 0; i < 16; i++) {
          byte bit = (byte) readBits(1, sharedState);
          sharedState.inUse16[i] = (bit == 1);
        } 
        for (int i = 0; i < 256; i++)
          sharedState.inUse[i] = false; 
        for (int i = 0; i < 16; i++) {
          if (sharedState.inUse16[i])
            for (int j = 0; j < 16; j++) {
              if ((byte) readBits(1, sharedState) == 1)
                sharedState.inUse[(i << 4) + j] = true; 
            }  
        } 
        // symbolMap receives the used byte values in ascending order, so a move-to-front entry is
        // an index into it rather than a raw byte.
        sharedState.inUseCount = 0;
        for (int i = 0; i < 256; i++) {
          if (sharedState.inUse[i]) {
            sharedState.symbolMap[sharedState.inUseCount * -2130856323] = (byte) i;
            sharedState.inUseCount -= 603327787;
          } 
        } 
        // The alphabet holds the two run symbols, move-to-front positions one to used-count minus
        // one, and an end-of-block symbol, which is the used count plus two.
        int alphabetSize = sharedState.inUseCount * -2130856323 + 2;
        // A 3-bit table count and a 15-bit selector count follow; each selector picks the Huffman
        // table for one group of 50 symbols.
        int tableCount = readBits(3, sharedState);
        int selectorCount = readBits(15, sharedState);
        // Each selector is stored in unary: the number of 1 bits before the terminating 0.
        for (int i = 0; i < selectorCount; i++) {
          int value = 0;
          while ((byte) readBits(1, sharedState) != 0)
            value++; 
          sharedState.selectorsMtf[i] = (byte) value;
        } 
        // Selectors are move-to-front coded over table numbers; for example with order 0,1,2 an
        // index of 2 yields table 2 and leaves order 2,0,1. The array has room for six tables.
        byte[] order = new byte[6];
        for (byte t = 0; t < tableCount; t++)
          order[t] = t; 
        for (int i = 0; i < selectorCount; i++) {
          byte index = sharedState.selectorsMtf[i];
          byte table = order[index];
          for (; index > 0; index--)
            order[index] = order[index - 1]; 
          order[0] = table;
          sharedState.selectors[i] = table;
        } 
        for (int t = 0; t < tableCount; t++) {
          // Code lengths are delta coded: a 5-bit start, then for each symbol, while a 1 bit is
          // read, a following 0 adds one and a 1 subtracts one. The running length carries into
          // the next symbol.
          int length = readBits(5, sharedState);
          for (int s = 0; s < alphabetSize; s++) {
            while ((byte) readBits(1, sharedState) != 0) {
              if ((byte) readBits(1, sharedState) == 0) {
                length++;
                continue;
              } 
              length--;
            } 
            sharedState.codeLengths[t][s] = (byte) length;
          } 
        } 
        // Builds canonical Huffman decode tables per table, indexed by code length: limit holds
        // the largest code of each length, base the offset into perm, and minLengths the shortest
        // length to read first.
        for (int t = 0; t < tableCount; t++) {
          byte minLength = 32;
          byte maxLength = 0;
          for (int s = 0; s < alphabetSize; s++) {
            if (sharedState.codeLengths[t][s] > maxLength)
              maxLength = sharedState.codeLengths[t][s]; 
            if (sharedState.codeLengths[t][s] < minLength)
              minLength = sharedState.codeLengths[t][s]; 
          } 
          int[] limit = sharedState.limit[t];
          int[] base = sharedState.base[t];
          int[] perm = sharedState.perm[t];
          byte[] lengths = sharedState.codeLengths[t];
          // perm lists symbols sorted by code length, with ties in symbol order, which is the
          // order canonical codes are assigned in.
          int permIndex = 0;
          for (int len = minLength; len <= maxLength; len++) {
            for (int s = 0; s < alphabetSize; s++) {
              if (lengths[s] == len) {
                perm[permIndex] = s;
                permIndex++;
              } 
            } 
          } 
          for (int i = 0; i < 23; i++)
            base[i] = 0; 
          // base[len + 1] first counts symbols of length len; the prefix sums then make base[len]
          // the number of symbols shorter than len.
          for (int i = 0; i < alphabetSize; i++)
            base[lengths[i] + 1]++; 
          for (int i = 1; i < 23; i++)
            base[i] += base[i - 1]; 
          for (int i = 0; i < 23; i++)
            limit[i] = 0; 
          // Codes of one length are consecutive, so limit[len] is the last code used; moving to
          // the next length doubles the next free code.
          int code = 0;
          for (int len = minLength; len <= maxLength; len++) {
            int next = code + (base[len + 1] - base[len]);
            limit[len] = next - 1;
            code = next << 1;
          } 
          // Worked example: lengths 1, 2, 2 for symbols 0, 1, 2 give limit[1] = 0, limit[2] = 3
          // and base[2] = 1; bit 0 decodes to perm[0], and bits 10 and 11 give codes 2 and 3,
          // which map to perm[1] and perm[2].
          for (int len = minLength + 1; len <= maxLength; len++)
            base[len] = (limit[len - 1] + 1 << 1) - base[len]; 
          sharedState.minLengths[t] = minLength;
        } 
        // End-of-block is the last alphabet symbol, one above the highest move-to-front position.
        int endOfBlock = sharedState.inUseCount * -2130856323 + 1;
        int groupIndex = -1;
        for (int i = 0; i <= 255; i++)
          sharedState.symbolCounts[i] = 0; 
        // The 256-entry move-to-front list sits at the top of a 4096-entry array in 16 blocks of
        // 16, with mtfBase[i] the start of block i; the free space below lets entries move to the
        // front without shifting the whole list.
        int position = 4095;
        for (int i = 15; i >= 0; i--) {
          for (int j = 15; j >= 0; j--) {
            sharedState.mtfList[position] = (byte) ((i << 4) + j);
            position--;
          } 
          sharedState.mtfBase[i] = position + 1;
        } 
        int decoded = 0;
        // The first group decodes with selector 0's table, and groupRemaining counts down the 50
        // symbols each group covers.
        groupIndex++;
        int groupRemaining = 50;
        byte table = sharedState.selectors[0];
        int minLength = sharedState.minLengths[table];
        int[] limit = sharedState.limit[table];
        int[] perm = sharedState.perm[table];
        int[] base = sharedState.base[table];
        groupRemaining--;
        int length = minLength;
        // Decoding reads minLength bits, then appends one bit at a time while the code exceeds the
        // limit for its current length.
        int code = readBits(minLength, sharedState);
        for (; code > limit[length]; length++, code = code << 1 | (byte) readBits(1, sharedState)) {}
        int symbol = perm[code - base[length]];
        while (symbol != endOfBlock) {
          if (symbol != 0 && symbol != 1) {
            int index;
            byte value;
            // Positions below 16 lie in the first block, so the chosen byte is taken out and the
            // entries before it shift up by one, four at a time and then singly.
            if ((index = symbol - 1) < 16) {
              int first = sharedState.mtfBase[0];
              value = sharedState.mtfList[first + index];
              for (; index > 3; index -= 4) {
                int at = first + index;
                sharedState.mtfList[at] = sharedState.mtfList[at - 1];
                sharedState.mtfList[at - 1] = sharedState.mtfList[at - 2];
                sharedState.mtfList[at - 2] = sharedState.mtfList[at - 3];
                sharedState.mtfList[at - 3] = sharedState.mtfList[at - 4];
              } 
              for (; index > 0; index--)
                sharedState.mtfList[first + index] = sharedState.mtfList[first + index - 1]; 
              sharedState.mtfList[first] = value;
            } else {
              // A farther position is removed from its own block, then the last entry of each
              // earlier block moves to the front of the next block, and the byte goes just below
              // block 0's start.
              int block = index / 16;
              int offset = index % 16;
              int at = sharedState.mtfBase[block] + offset;
              value = sharedState.mtfList[at];
              for (; at > sharedState.mtfBase[block]; at--)
                sharedState.mtfList[at] = sharedState.mtfList[at - 1]; 
              sharedState.mtfBase[block]++;
              for (; block > 0; block--) {
                sharedState.mtfBase[block]--;
                sharedState.mtfList[sharedState.mtfBase[block]] = sharedState.mtfList[sharedState.mtfBase[block - 1] + 16 - 1];
              } 
              sharedState.mtfBase[0]--;
              sharedState.mtfList[sharedState.mtfBase[0]] = value;
              // Once block 0 reaches the bottom of the array, all 256 entries are copied back to
              // the top so later moves to the front have room again.
              if (sharedState.mtfBase[0] == 0) {
                int target = 4095;
                for (int i = 15; i >= 0; i--) {
                  for (int j = 15; j >= 0; j--) {
                    sharedState.mtfList[target] = sharedState.mtfList[sharedState.mtfBase[i] + j];
                    target--;
                  } 
                  sharedState.mtfBase[i] = target + 1;
                } 
              } 
            } 
            // symbolCounts tallies each byte for the inverse transform; the byte goes in the low 8
            // bits of its blockData entry.
            sharedState.symbolCounts[sharedState.symbolMap[value & 0xFF] & 0xFF]++;
            Bzip2State.blockData[decoded] = sharedState.symbolMap[value & 0xFF] & 0xFF;
            decoded++;
            // After 50 symbols the next selector's table replaces the current one.
            if (groupRemaining == 0) {
              groupIndex++;
              groupRemaining = 50;
              byte nextTable = sharedState.selectors[groupIndex];
              minLength = sharedState.minLengths[nextTable];
              limit = sharedState.limit[nextTable];
              perm = sharedState.perm[nextTable];
              base = sharedState.base[nextTable];
            } 
            groupRemaining--;
            length = minLength;
            code = readBits(minLength, sharedState);
            for (; code > limit[length]; length++, code = code << 1 | (byte) readBits(1, sharedState)) {}
            symbol = perm[code - base[length]];
            continue;
          } 
          // run of the front symbol, length encoded with the two run symbols
          int run = -1;
          int weight = 1;
          // Run lengths use the two run symbols as bijective base-2 digits, least significant
          // first: symbol 0 adds the weight and symbol 1 adds twice the weight. For example 0 then
          // 1 gives -1 + 1 + 4 = 4, and the increment afterwards makes a run of 5.
          do {
            if (symbol == 0) {
              run += weight;
            } else if (symbol == 1) {
              run += 2 * weight;
            } 
            weight <<= 1;
            if (groupRemaining == 0) {
              groupIndex++;
              groupRemaining = 50;
              byte nextTable = sharedState.selectors[groupIndex];
              minLength = sharedState.minLengths[nextTable];
              limit = sharedState.limit[nextTable];
              perm = sharedState.perm[nextTable];
              base = sharedState.base[nextTable];
            } 
            groupRemaining--;
            length = minLength;
            code = readBits(minLength, sharedState);
            for (; code > limit[length]; length++, code = code << 1 | (byte) readBits(1, sharedState)) {}
          } while ((symbol = perm[code - base[length]]) == 0 || symbol == 1);
          run++;
          // A run repeats the byte at the front of the move-to-front list, which stays in place.
          byte runValue = sharedState.symbolMap[sharedState.mtfList[sharedState.mtfBase[0]] & 0xFF];
          sharedState.symbolCounts[runValue & 0xFF] += run;
          for (; run > 0; run--) {
            Bzip2State.blockData[decoded] = runValue & 0xFF;
            decoded++;
          } 
        } 
        sharedState.runLength = 0;
        sharedState.outputChar = 0;
        // After the prefix sums, cumulativeCounts[b] is the number of block bytes smaller than b,
        // which is the first sorted position for byte b.
        sharedState.cumulativeCounts[0] = 0;
        for (int i = 1; i <= 256; i++)
          sharedState.cumulativeCounts[i] = sharedState.symbolCounts[i - 1]; 
        for (int i = 1; i <= 256; i++)
          sharedState.cumulativeCounts[i] += sharedState.cumulativeCounts[i - 1]; 
        // Each byte's index i is stored in the upper bits of the entry at its sorted position,
        // while that entry keeps its own byte in the low 8 bits; following these links from the
        // origin pointer recovers the original order.
        for (int i = 0; i < decoded; i++) {
          byte value = (byte) Bzip2State.blockData[i];
          Bzip2State.blockData[sharedState.cumulativeCounts[value & 0xFF]] |= i << 8;
          sharedState.cumulativeCounts[value & 0xFF]++;
        } 
        // The walk starts at the entry the origin pointer selects; the first byte read primes
        // lastSymbol, and decodedCount begins with that byte counted.
        sharedState.nextPosition = (Bzip2State.blockData[sharedState.originalPointer * -1963861893] >> 8) * -1642553995;
        sharedState.decodedCount = 0;
        sharedState.nextPosition = Bzip2State.blockData[sharedState.nextPosition * 1501792989] * -1642553995;
        sharedState.lastSymbol = (byte) (sharedState.nextPosition * 1501792989) * -84955755;
        sharedState.nextPosition = (sharedState.nextPosition * 1501792989 >> 8) * -1642553995;
        sharedState.decodedCount += 1402191059;
        sharedState.blockLength = decoded * -555426359;
        // The loop below works on locals copied from the state and writes them back afterwards, so
        // a run cut short by a full output survives in runLength.
        byte outByte = sharedState.outputChar;
        int repeat = sharedState.runLength * -966285967;
        int count = sharedState.decodedCount * 849607515;
        int previous = sharedState.lastSymbol * 1013527997;
        int[] data = Bzip2State.blockData;
        int next = sharedState.nextPosition * 1501792989;
        byte[] out = sharedState.output;
        int outPos = sharedState.outputPosition * -1701270189;
        int remaining;
        int startRemaining = remaining = sharedState.outputRemaining * 66256693;
        int total = sharedState.blockLength * -69219207 + 1;
        // Undoes the first bzip2 run-length stage, in which four equal bytes are followed by a
        // count byte of extra copies.
        outer: while (true) {
          pending: {
            // A run left from earlier is written first, one copy per repeat; if the output fills,
            // the remaining count stays in repeat.
            if (repeat > 0) {
              while (remaining != 0) {
                if (repeat != 1) {
                  out[outPos] = outByte;
                  repeat--;
                  outPos++;
                  remaining--;
                  continue;
                } 
                if (remaining == 0) {
                  repeat = 1;
                  break;
                } 
                out[outPos] = outByte;
                outPos++;
                remaining--;
                break pending;
              } 
              break;
            } 
          } 
          while (true) {
            if (count == total) {
              repeat = 0;
              break;
            } 
            // Each step emits the previous byte once it knows whether the byte that follows
            // extends a run.
            outByte = (byte) previous;
            int entry = data[next];
            byte current = (byte) entry;
            next = entry >> 8;
            count++;
            // A different byte ends any run, so the previous byte goes out as a single copy.
            if (current != previous) {
              previous = current;
              if (remaining == 0) {
                repeat = 1;
                break;
              } 
              out[outPos] = outByte;
              outPos++;
              remaining--;
            } else {
              // Equal bytes are looked ahead: two make repeat 2, three make 3, and four read a
              // count byte. For example A A A A 3 sets repeat to 7 and emits seven A, and the byte
              // after the count becomes previous.
              if (count != total) {
                repeat = 2;
                int secondEntry = data[next];
                byte second = (byte) secondEntry;
                next = secondEntry >> 8;
                if (++count != total) {
                  if (second != previous) {
                    previous = second;
                  } else {
                    repeat = 3;
                    int thirdEntry = data[next];
                    byte third = (byte) thirdEntry;
                    next = thirdEntry >> 8;
                    if (++count != total) {
                      if (third != previous) {
                        previous = third;
                      } else {
                        int extraEntry = data[next];
                        byte extra = (byte) extraEntry;
                        int afterExtra = extraEntry >> 8;
                        count++;
                        repeat = (extra & 0xFF) + 4;
                        int followingEntry = data[afterExtra];
                        previous = (byte) followingEntry;
                        next = followingEntry >> 8;
                        count++;
                      } 
                    } 
                  } 
                } 
                continue outer;
              } 
              // Reached when the equal byte is the block's last, so the previous byte goes out as
              // a single copy.
              if (remaining == 0) {
                repeat = 1;
                break;
              } 
              out[outPos] = outByte;
              outPos++;
              remaining--;
            } 
          } 
          break;
        } 
        // The write-back keeps the walk position, pending run and counters, and the outer loop
        // reads another block only when the walk finished and no run is pending.
        sharedState.bytesWritten += (startRemaining - remaining) * 834706119;
        sharedState.outputChar = outByte;
        sharedState.runLength = repeat * 1622047633;
        sharedState.decodedCount = count * 1402191059;
        sharedState.lastSymbol = previous * -84955755;
        Bzip2State.blockData = data;
        sharedState.nextPosition = next * -1642553995;
        sharedState.output = out;
        sharedState.outputPosition = outPos * -1038344485;
        sharedState.outputRemaining = remaining * 329554717;
      } 
      // The result is the requested length less what is still unwritten.
      outputLength -= sharedState.outputRemaining * 66256693;
      // Input and output references are dropped so the shared state does not keep the caller's
      // arrays.
      sharedState.input = null;
      sharedState.output = null;
      result = outputLength;
    } 
    return result;
  }
  
  /**
   * Reads n bits most significant first, refilling bitBuffer one input byte at a time until at
   * least n bits are buffered, then returning the top n of the buffered bits.
   */
  private static int readBits(int n, Bzip2State state) {
    while (true) {
      if (state.bitCount * 1660824337 >= n) {
        int i = state.bitBuffer * -1710803227 >> state.bitCount * 1660824337 - n & (1 << n) - 1;
        state.bitCount -= n * -360700431;
        return i;
      } 
      state.bitBuffer = (state.bitBuffer * -1710803227 << 8 | state.input[state.inputPosition * -1070677121] & 0xFF) * 1040750317;
      state.bitCount += 1409363848;
      state.inputPosition += 497351807;
      state.bytesRead -= 1183153807;
      if (state.bytesRead * -487579759 == 0)
        continue; 
    } 
  }
}
