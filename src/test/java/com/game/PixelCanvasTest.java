package com.game;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import org.junit.jupiter.api.Test;

class PixelCanvasTest {
    @Test
    void probe() {
        PixelCanvas pc = new PixelCanvas(new Canvas(), null, 8, 6);
        try {
            pc.fillRect(1, 1, 3, 2, 0xff112233, 0);
            for (int y = 0; y < 6; y++) {
                StringBuilder sb = new StringBuilder();
                for (int x = 0; x < 8; x++) sb.append(Integer.toHexString(pc.pixels[y * 8 + x])).append(' ');
                System.out.println(sb);
            }
        } finally {
            pc.destroy();
        }
    }
}
