package jagtheora.vorbis;

import com.jcraft.jorbis.Comment;

/**
 * Stand-in for the native Vorbis binding's comment header, handed on to JOrbis.
 */
public class VorbisComment {

    final Comment comment = new Comment();

    public VorbisComment() {
        comment.init();
    }

    /** Frees the comment (JOrbis keeps nothing outside the heap). */
    public void f() {
    }
}
