// Stand-in for the UBIA P2P SDK's com.ubia.IOTC.AVIOCTRLDEFs: the frame-info header and the
// firmware-update request the app builds, and the time formatter it shows record times with.
package com.ubia.IOTC;

public class AVIOCTRLDEFs {

    /** Formats seconds as HH:mm:ss, e.g. 75 gives "00:01:15". */
    public static String secToTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static class SFrameInfo {
        /**
         * The 16-byte frame header that travels with every audio and video frame: codec id at 0-1,
         * flags at 2, camera index at 3, online count at 4, timestamp at 12 (all little endian).
         */
        public static byte[] parseContent(short codec_id, byte flags, byte cam_index, byte onlineNum, int timestamp) {
            byte[] result = new byte[16];
            System.arraycopy(Packet.shortToByteArray_Little(codec_id), 0, result, 0, 2);
            result[2] = flags;
            result[3] = cam_index;
            result[4] = onlineNum;
            System.arraycopy(Packet.intToByteArray_Little(timestamp), 0, result, 12, 4);
            return result;
        }
    }

    /**
     * The firmware-update request sent as IO control 4631. Layout of getData(): version at 0,
     * file_type 4, md5 length 5, url length 6, file_size at 8, md5sum at 12 (32 bytes), url at 44
     * (256 bytes).
     */
    public static class SMsgAVIOCtrlFirmwareUpdateReq {
        private int version;
        private byte file_type;
        private int file_size;
        private byte file_md5_len;
        private byte[] md5sum = new byte[0];
        private byte[] file_url = new byte[0];
        private byte file_url_len;

        public void setVersion(int version) {
            this.version = version;
        }

        public void setFile_type(byte file_type) {
            this.file_type = file_type;
        }

        public void setFile_size(int file_size) {
            this.file_size = file_size;
        }

        public void setFile_md5_len(byte file_md5_len) {
            this.file_md5_len = file_md5_len;
        }

        public void setMd5sum(byte[] md5sum) {
            this.md5sum = md5sum;
        }

        public void setFile_url(byte[] file_url) {
            this.file_url = file_url;
        }

        public void setFile_url_len(byte file_url_len) {
            this.file_url_len = file_url_len;
        }

        public byte[] getData() {
            byte[] data = new byte[300];
            System.arraycopy(Packet.intToByteArray_Little(version), 0, data, 0, 4);
            data[4] = file_type;
            data[5] = file_md5_len;
            data[6] = file_url_len;
            System.arraycopy(Packet.intToByteArray_Little(file_size), 0, data, 8, 4);
            System.arraycopy(md5sum, 0, data, 12, Math.min(32, md5sum.length));
            System.arraycopy(file_url, 0, data, 44, Math.min(256, file_url.length));
            return data;
        }
    }
}
