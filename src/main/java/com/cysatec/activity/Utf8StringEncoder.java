/*
 * StringEncoder that converts between strings and UTF-8 bytes for DataEncoder. VoiceConfigPlayTask
 * installs it before encoding the Wi-Fi data.
 */
package com.cysatec.activity;

import java.io.UnsupportedEncodingException;

import voice.StringEncoder;

final class Utf8StringEncoder implements StringEncoder {
   final VoiceConfigPlayTask task;

   Utf8StringEncoder(VoiceConfigPlayTask v) {
      this.task = v;
   }

   public final byte[] string2Bytes(String content) {
      byte[] b = null;

      try {
         // Every Java platform must support UTF-8, so this catch is not expected to run and null
         // is not expected back.
         b = content.getBytes("utf-8");
      } catch (UnsupportedEncodingException e) {
      }

      return b;
   }

   public final String bytes2String(byte[] content, int offset, int length) {
      String str = null;

      try {
         // For the same reason, this decode is not expected to return null.
         str = new String(content, offset, length, "utf-8");
      } catch (UnsupportedEncodingException e) {
      }

      return str;
   }
}
