/*
 * Stand-in for the sound-wave Wi-Fi set-up SDK (voice2.encoder, native libvoiceRecog2): encodes
 * the text and the Wi-Fi password it is given into the symbol string that VoicePlayer plays.
 */
package voice2.encoder;

import java.nio.charset.StandardCharsets;

public class DataEncoder {

    /**
     * Hex digits of the UTF-8 bytes of info, a separator 'g', the hex digits of pwd, then two hex
     * digits of the sum of all bytes as a check.
     */
    public static String encodeSSIDWiFi(String info, String pwd) {
        byte[] a = (info == null ? "" : info).getBytes(StandardCharsets.UTF_8);
        byte[] b = (pwd == null ? "" : pwd).getBytes(StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        int sum = 0;
        for (byte x : a) {
            sb.append(String.format("%02x", x & 0xff));
            sum += x & 0xff;
        }
        sb.append('g');
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
            sum += x & 0xff;
        }
        sb.append(String.format("%02x", sum & 0xff));
        return sb.toString();
    }
}
