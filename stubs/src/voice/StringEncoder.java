// Stand-in for the sound-wave config library's voice.StringEncoder: how DataEncoder turns text
// into bytes and back.
package voice;

public interface StringEncoder {
    byte[] string2Bytes(String content);

    String bytes2String(byte[] content, int offset, int length);
}
