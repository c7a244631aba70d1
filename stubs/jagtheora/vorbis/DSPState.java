package jagtheora.vorbis;

import com.jcraft.jorbis.DspState;

/**
 * Stand-in for the native Vorbis binding's decoder state, handed on to JOrbis. The granule
 * position follows the packets' own positions, -1 until one is known.
 */
public class DSPState {

    final DspState dsp = new DspState();
    private final int rate;
    private long granulePos = -1L;

    public DSPState(VorbisInfo info) {
        dsp.synthesis_init(info.info);
        rate = info.rate;
    }

    /** Adds a decoded block to the output. */
    public void blockIn(VorbisBlock block) {
        dsp.synthesis_blockin(block.block);
        granulePos = block.granulePos;
    }

    /** The samples ready for output, one array per channel. */
    public float[][] pcmOut(int channels) {
        float[][][] pcm = new float[1][][];
        int[] index = new int[channels];
        int count = dsp.synthesis_pcmout(pcm, index);
        float[][] out = new float[channels][];
        for (int i = 0; i < channels; i++) {
            out[i] = count <= 0 ? new float[0] : java.util.Arrays.copyOfRange(pcm[0][i], index[i], index[i] + count);
        }
        return out;
    }

    /** Marks samples as consumed. */
    public void read(int samples) {
        dsp.synthesis_read(samples);
    }

    /** The stream time in seconds of the last block, or -1 when unknown. */
    public double granuleTime() {
        return granulePos == -1L ? -1.0D : (double) granulePos / rate;
    }

    /** Frees the state. */
    public void f() {
        dsp.clear();
    }
}
