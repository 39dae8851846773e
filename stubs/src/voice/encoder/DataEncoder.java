// Stand-in for the sound-wave config library's voice.encoder.DataEncoder: turns text into the
// symbol string VoicePlayer plays, two hex symbols (tone indexes 0-15) per byte.
package voice.encoder;

import voice.StringEncoder;

public class DataEncoder {
    private static StringEncoder stringEncoder;

    public static void setStringEncoder(StringEncoder encoder) {
        stringEncoder = encoder;
    }

    public static String encodeString(String text) {
        byte[] bytes = stringEncoder != null ? stringEncoder.string2Bytes(text) : text.getBytes();
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
