/*
 * Checks BitReader's decode of a Vorbis sound, read from an archive, against the sine tone the
 * stream was encoded from. packets() uses jogg to split the embedded Ogg stream into its raw
 * Vorbis packets. soundArchive() repacks the identification, setup and audio packets into a setup
 * file and a sound file held by a MediaTestArchive. Each test loads that archive with
 * BitReader.load and calls decode: once with no budget, to get the whole sound, and once with a
 * one-sample budget, to show that the decode pauses, returns null and later finishes with the same
 * samples.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The client's own Vorbis decoder on a real stream: 0.1 s of a 441 Hz sine at half amplitude,
 * mono at 22050 Hz, encoded by libvorbis (through python's soundfile) and embedded here. Its
 * packets are put into the sound archive's layout: the setup file (block sizes, then the setup
 * header after its 7-byte packet header) and the sound file (rate, sample count, loop start and
 * end, looping flag, packet count, then each audio packet after its length).
 */
class VorbisDecoderTest {

    /**
     * Base64 text of a complete Ogg Vorbis file, joined from pieces; packets() decodes it with
     * java.util.Base64 before handing the bytes to jogg.
     */
    private static final String TONE = ""
            + "T2dnUwACAAAAAAAAAADkWvBQAAAAAMWeSjcBHgF2b3JiaXMAAAAAASJWAAAAAAAAN7AAAAAAAACpAU9nZ1MAAAAAAAAAAAAA"
            + "5FrwUAEAAABB5vZ5Dlr////////////////FA3ZvcmJpczQAAABYaXBoLk9yZyBsaWJWb3JiaXMgSSAyMDIwMDcwNCAoUmVk"
            + "dWNpbmcgRW52aXJvbm1lbnQpAQAAABIAAABFTkNPREVSPWxpYnNuZGZpbGUBBXZvcmJpcyJCQ1YBAEAAABhCECoFrWOOOsgV"
            + "IYwZoqBCyinHHULQIaMkQ4g6xjXHGGNHuWSKQsmB0JBVAABAAACkHFdQckkt55xzoxhXzHHoIOecc+UgZ8xxCSXnnHOOOeeS"
            + "co4x55xzoxhXDnIpLeecc4EUR4pxpxjnnHOkHEeKcagY55xzbTG3knLOOeecc+Ygh1JyrjXnnHOkGGcOcgsl55xzxiBnzHHr"
            + "IOecc4w1t9RyzjnnnHPOOeecc84555xzjDHnnHPOOeecc24x5xZzrjnnnHPOOeccc84555xzIDRkFQCQAACgoSiK4igOEBqy"
            + "CgDIAAAQQHEUR5EUS7Ecy9EkDQgNWQUAAAEACAAAoEiGpEiKpViOZmmeJnqiKJqiKquyacqyLMuy67ouEBqyCgBIAABQURTF"
            + "cBQHCA1ZBQBkAAAIYCiKoziO5FiSpVmeB4SGrAIAgAAABAAAUAxHsRRN8STP8jzP8zzP8zzP8zzP8zzP8zzP8zwNCA1ZBQAg"
            + "AAAAgihkGANCQ1YBAEAAAAghGhlDnVISXAoWQhwRQx1CzkOppYPgKYUlY9JTrEEIIXzvPffee++B0JBVAAAQAABhFDiIgcck"
            + "CCGEYhQnRHGmIAghhOUkWMp56CQI3YMQQrice8u59957IDRkFQAACADAIIQQQgghhBBCCCmklFJIKaaYYoopxxxzzDHHIIMM"
            + "Muigk046yaSSTjrKJKOOUmsptRRTTLHlFmOttdacc69BKWOMMcYYY4wxxhhjjDHGGCMIDVkFAIAAABAGGWSQQQghhBRSSCmm"
            + "mHLMMcccA0JDVgEAgAAAAgAAABxFUiRHciRHkiTJkixJkzzLszzLszxN1ERNFVXVVW3X9m1f9m3f1WXf9mXb1WVdlmXdtW1d"
            + "1l1d13Vd13Vd13Vd13Vd13Vd14HQkFUAgAQAgI7kOI7kOI7kSI6kSAoQGrIKAJABABAAgKM4iuNIjuRYjiVZkiZplmd5lqd5"
            + "mqiJHhAasgoAAAQAEAAAAAAAgKIoiqM4jiRZlqZpnqd6oiiaqqqKpqmqqmqapmmapmmapmmapmmapmmapmmapmmapmmapmma"
            + "pmmapmkCoSGrAAAJAAAdx3EcR3Ecx3EkR5IkIDRkFQAgAwAgAABDURxFcizHkjRLszzL00TP9FxRNnVTV20gNGQVAAAIACAA"
            + "AAAAAADHczzHczzJkzzLczzHkzxJ0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRN0zRNA0JDVgIAZAAA"
            + "EJOQSk6xV0YpxiS0XiqkFJPUe6iYYkw67alCBikHuYdKIaWg094ypZBSDHunmELIGOqhg5AxhbDX2nPPvfceCA1ZEQBEAQAA"
            + "xiDGEGPIMSYlgxIxxyRkUiLnnJROSialpFZazKSEmEqLkXNOSiclk1JaC6llkkprJaYCAAACHAAAAiyEQkNWBABRAACIMUgp"
            + "pBRSSjGnmENKKceUY0gp5ZxyTjnHmHQQKucYdA5KpJRyjjmnnHMSMgeVcw5CJp0AAIAABwCAAAuh0JAVAUCcAACAkHOKMQgR"
            + "YxBCCSmFUFKqnJPSQUmpg5JSSanFklKMlXNSOgkpdRJSKinFWFKKLaRUY2kt19JSjS3GnFuMvYaUYi2p1Vpaq7nFWHOLNffI"
            + "OUqdlNY6Ka2l1mpNrdXaSWktpNZiaS3G1mLNKcacMymthZZiK6nF2GLLNbWYc2kt1xRjzynGnmusucecgzCt1ZxayznFmHvM"
            + "seeYcw+Sc5Q6Ka11UlpLrdWaWqs1k9Jaaa3GkFqLLcacW4sxZ1JaLKnFWFqKMcWYc4st19BarinGnFOLOcdag5Kx9l5aqznF"
            + "mHuKreeYczA2x547SrmW1nourfVecy5C1tyLaC3n1GoPKsaec87B2NyDEK3lnGrsPcXYe+45GNtz8K3W4FvNRcicg9C5+KZ7"
            + "MEbV2oPMtQiZcxA66CJ08Ml4lGoureVcWus91hp8zTkI0VruKcbeU4u9156bsL0HIVrLPcXYg4ox+JpzMDrnYlStwcecg5C1"
            + "FqF7L0rnIJSqtQeZa1Ay1yJ08MXooIsvAABgwAEAIMCEMlBoyIoAIE4AgEHIOaUYhEopCKGElEIoKVWMSciYg5IxJ6WUUloI"
            + "JbWKMQiZY1Iyx6SEEloqJbQSSmmplNJaKKW1llqMKbUWQymphVJaK6W0llqqMbVWY8SYlMw5KZljUkoprZVSWqsck5IxKKmD"
            + "kEopKcVSUouVc1Iy6Kh0EEoqqcRUUmmtpNJSKaXFklJsKcVUW4u1hlJaLKnEVlJqMbVUW4sx14gxKRlzUjLnpJRSUiultJY5"
            + "J6WDjkrmoKSSUmulpBQz5qR0DkrKIKNSUootpRJTKKW1klJspaTWWoy1ptRaLSW1VlJqsZQSW4sx1xZLTZ2U1koqMYZSWmsx"
            + "5ppaizGUElspKcaSSmytxZpbbDmGUlosqcRWSmqx1ZZja7Hm1FKNKbWaW2y5xpRTj7X2nFqrNbVUY2ux5lhbb7XWnDsprYVS"
            + "WislxZhai7HFWHMoJbaSUmylpBhbbLm2FmMPobRYSmqxpBJjazHmGFuOqbVaW2y5ptRirbX2HFtuPaUWa4ux5tJSjTXX3mNN"
            + "ORUAADDgAAAQYEIZKDRkJQAQBQAAGMMYYxAapZxzTkqDlHPOScmcgxBCSplzEEJIKXNOQkotZc5BSKm1UEpKrcUWSkmptRYL"
            + "AAAocAAACLBBU2JxgEJDVgIAUQAAiDFKMQahMUYp5yA0xijFGIRKKcack1ApxZhzUDLHnINQSuaccxBKCSGUUkpKIYRSSkmp"
            + "AACAAgcAgAAbNCUWByg0ZEUAEAUAABhjnDPOIQqdpc5SJKmj1lFrKKUaS4ydxlZ767nTGnttuTeUSo2p1o5ry7nV3mlNPbcc"
            + "CwAAO3AAADuwEAoNWQkA5AEAEMYoxZhzzhmFGHPOOecMUow555xzijHnnIMQQsWYc85BCCFzzjkIoYSSOecchBBK6JyDUEop"
            + "pXTOQQihlFI65yCEUkopnXMQSimllAIAgAocAAACbBTZnGAkqNCQlQBAHgAAYAxCzklprWHMOQgt1dgwxhyUlGKLnIOQUou5"
            + "RsxBSCnGoDsoKbUYbPCdhJRaizkHk1KLNefeg0iptZqDzj3VVnPPvfecYqw1595zLwAAd8EBAOzARpHNCUaCCg1ZCQDkAQAQ"
            + "CCnFmHPOGaUYc8w554xSjDHmnHOKMcacc85BxRhjzjkHIWPMOecghJAx5pxzEELonHMOQgghdM45ByGEEDrnoIMQQgidcxBC"
            + "CCGEAgCAChwAAAJsFNmcYCSo0JCVAEA4AAAAIYQQQgghhBBCCCGEEEIIIYQQQgghhBBCCCGEEEIIIYQQQgghhBBCCCGEEEII"
            + "IYQQQgghhBBCCCGEEEIIIYQQQgghhBBCCCGEEEIIIYQQQgghhBBCCCGEEEIIIYQQQgghhBBCCCGEEEIIIYQQQgghhBBCCCGE"
            + "EELonHPOOeecc84555xzzjnnnHPOOScAyLfCAcD/wcYZVpLOCkeDCw1ZCQCEAwAACkEopWIQSiklkk46KZ2TUEopkYNSSumk"
            + "lFJKCaWUUkoIpZRSSggdlFJCKaWUUkoppZRSSimllFI6KaWUUkoppZTKOSmlk1JKKaVEzkkpIZRSSimlhFJKKaWUUkoppZRS"
            + "SimllFJKKaWEEEIIIYQQQgghhBBCCCGEEEIIIYQQQgghhBBCCCGEEEIIIYQCALgbHAAgEmycYSXprHA0uNCQlQBASAAAoBRz"
            + "jkoIKZSQUqiYoo5CKSmkUkoKEWPOSeochVBSKKmDyjkIpaSUQiohdc5BByWFkFIJIZWOOugolFBSKiWU0jkopYQUSkoplZBC"
            + "SKl0lFIoJZWUQiohlVJKSCWVEEoKnaRUSgqppFRSCJ10kEInJaSSSgqpk5RSKiWllEpKJXRSQioppRBCSqmUEEpIKaVOUkmp"
            + "pBRCKCGFlFJKJaWSSkohlVRCCaWklFIooaRUUkoppZJSKQAA4MABACDACDrJqLIIG0248AAUGrISACADAECUdNZpp0kiCDFF"
            + "mScNKcYgtaQswxBTkonxFGOMOShGQw4x5JQYF0oIoYNiPCaVQ8pQUbm31DkFxRZjfO+xFwEAAAgCAASEBAAYICiYAQAGBwgj"
            + "BwIdAQQObQCAgQiZCQwKocFBJgA8QERIBQCJCYrShS4IIYJ0EWTxwIUTN5644YQObRAAAAAAABAA8AEAkFAAERHRzFVYXGBk"
            + "aGxwdHh8gIQEAAAAAAAIAHwAACQiQERENHMVFhcYGRobHB0eHyAhAQAAAAAAAAAAQEBAAAAAAAAgAAAAQEBPZ2dTAASdCAAA"
            + "AAAAAORa8FACAAAAvokVSQYpGhobGmZsr50SduiCb385ABAMQCrazp+rektLS8sCAAxt27Zt27Zt27Zt27aHABoLazsVACLs"
            + "KgAAAAAAQC0uAiAL4zhcMTEEnhubd0oEYMBG2FUAAAAAAIDVIwCYbhqD+ADeG1t2MgAw4BjsKgAAAAAAQGqpBADg7/+IEwDe"
            + "Ckt3ogYgwi4B/Of/AgAAAGQUwbFG/lcxAd5qWnZiAKAEEj2A+Qt/iToStm3bTgIAt1lyXVu1silZLy8vKOPjjPWiAdM4gBcf"
            + "MBuXcb+8aBgfH+fny4uvjI+P4/nyomF8fBz3y4uG2XgK6+UFmMZl4OkDynjyglPwoOAFFh4sPA==";

    /**
     * Splits the Ogg stream into packets in stream order. For Vorbis that order is the
     * identification header, the comment header, the setup header and then the audio packets, and
     * soundArchive() relies on those positions.
     */
    private static List<byte[]> packets() {
        byte[] ogg = Base64.getDecoder().decode(TONE);
        SyncState sync = new SyncState();
        sync.init();
        // buffer() makes room for the whole file at once and returns the offset in sync.data to
        // write at; wrote() then marks that many bytes as valid, so pageout() can see them.
        int at = sync.buffer(ogg.length);
        System.arraycopy(ogg, 0, sync.data, at, ogg.length);
        sync.wrote(ogg.length);
        StreamState stream = new StreamState();
        Page page = new Page();
        Packet packet = new Packet();
        List<byte[]> packets = new ArrayList<>();
        boolean started = false;
        // pageout() returns 1 for each complete page it can cut from the buffer; since the whole
        // file is already written, the loop ends after the last page.
        while (sync.pageout(page) == 1) {
            if (!started) {
                // The stream state is set up once, from the first page's serial number, and every
                // later page goes into that same stream.
                stream.init(page.serialno());
                started = true;
            }
            stream.pagein(page);
            while (stream.packetout(packet) == 1) {
                byte[] bytes = new byte[packet.bytes];
                // Each packet is copied out of packet_base from offset packet, so the list holds
                // arrays of its own rather than offsets into jogg's buffers.
                System.arraycopy(packet.packet_base, packet.packet, bytes, 0, packet.bytes);
                packets.add(bytes);
            }
        }
        return packets;
    }

    /**
     * Builds the two-file archive the decoder reads: the setup file from the identification and
     * setup headers, and the sound file from a fixed header plus every audio packet. sampleCount
     * is written as given, so callers pass the length they expect back.
     */
    private static Archive soundArchive(int sampleCount) throws IOException {
        List<byte[]> packets = packets();
        // Index 0 is the identification header and index 2 the setup header; index 1, the comment
        // header, is not used.
        byte[] id = packets.get(0);
        byte[] setupPacket = packets.get(2);
        ByteArrayOutputStream setup = new ByteArrayOutputStream();
        // byte 28 of the identification header holds both block size exponents
        setup.write(id[28]);
        // The 7 skipped bytes are the packet type byte and the six-letter vorbis signature that
        // open every Vorbis header.
        setup.write(setupPacket, 7, setupPacket.length - 7);
        ByteArrayOutputStream sound = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(sound);
        // 22050 matches the stream's own rate, and the decode test reads it back as sampleRate.
        out.writeInt(22050);
        out.writeInt(sampleCount);
        // Loop start 100 and loop end 200 are sample positions; the tests check only the start and
        // the looping flag below.
        out.writeInt(100);
        out.writeInt(200);
        out.writeByte(1);
        // The count leaves out the three header packets, so it equals the number of
        // length-prefixed entries that follow.
        out.writeInt(packets.size() - 3);
        for (byte[] audio : packets.subList(3, packets.size())) {
            // Each audio packet is preceded by its length as a 16-bit big-endian value written by
            // DataOutputStream.
            out.writeShort(audio.length);
            out.write(audio);
        }
        return MediaTestArchive.of(setup.toByteArray(), sound.toByteArray());
    }

    @Test
    void decodesTheToneItWasEncodedFrom() throws IOException {
        // 2205 samples is 0.1 s at 22050 Hz. decode(null) runs without a budget and returns the
        // finished sound in one call.
        RawSound sound = BitReader.load(soundArchive(2205), 1).decode(null);
        assertEquals(22050, sound.sampleRate);
        assertEquals(100, sound.loopStart);
        assertTrue(sound.looping);
        byte[] samples = sound.samples;
        assertEquals(2205, samples.length);
        double error = 0;
        for (int i = 0; i < samples.length; i++) {
            // Half of the signed 8-bit range gives amplitude 64, and 22050 / 441 gives a period of
            // exactly 50 samples. So i = 0 and i = 25 expect 0, and i = 12 expects 64 * sin(0.48 *
            // pi), about 63.9.
            double expected = 64 * Math.sin(2 * Math.PI * 441 * i / 22050.0);
            error += (samples[i] - expected) * (samples[i] - expected);
        }
        // the tone in byte units is 64 * sin; the decode stays within 2 of it (root mean square)
        assertTrue(Math.sqrt(error / samples.length) < 2.0, "rms error " + Math.sqrt(error / samples.length));
    }

    @Test
    void sampleBudgetSpreadsTheDecodeOverCalls() throws IOException {
        // The same reader is used for both decode calls below, because the second call continues
        // from where the first one stopped.
        BitReader reader = BitReader.load(soundArchive(2205), 1);
        // The budget is a one-element array, so decode can lower it in place and the caller can
        // read what is left; starting at 1, it must end at zero or below.
        int[] budget = {1};
        // An unfinished decode returns null rather than a partial sound.
        assertNull(reader.decode(budget));
        assertTrue(budget[0] <= 0);
        // the second call goes on from the packet where the first stopped
        assertArrayEquals(BitReader.load(soundArchive(2205), 1).decode(null).samples, reader.decode(null).samples);
    }
}
