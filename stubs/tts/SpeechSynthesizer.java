/*
 * Stand-in for a text-to-speech engine (the app's code names none; VoiceSyntheticActivity needs one).
 * It does not speak: each character of the text becomes a short tone (higher for the female style,
 * lower for the male), written as 8 kHz mono 16-bit PCM, the form NativeCaller.EncodeG711WAV reads.
 */
package tts;

import java.io.FileOutputStream;
import java.io.IOException;

public final class SpeechSynthesizer {
    private static final int RATE = 8000;

    private SpeechSynthesizer() {
    }

    /** style 0 female, 1 male; returns the number of PCM bytes written to pcmPath */
    public static int synthesize(String text, int style, String pcmPath) throws IOException {
        int perChar = RATE / 5;
        byte[] out = new byte[text.length() * perChar * 2];
        double base = style == 0 ? 440 : 220;
        for (int c = 0; c < text.length(); c++) {
            double f = base + (text.charAt(c) % 12) * 20;
            for (int i = 0; i < perChar; i++) {
                short v = (short) (Math.sin(2 * Math.PI * f * i / RATE) * 8000);
                int k = (c * perChar + i) * 2;
                out[k] = (byte) v;
                out[k + 1] = (byte) (v >> 8);
            }
        }
        try (FileOutputStream fos = new FileOutputStream(pcmPath)) {
            fos.write(out);
        }
        return out.length;
    }
}
