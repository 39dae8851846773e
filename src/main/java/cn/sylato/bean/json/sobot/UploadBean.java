/*
 * Reply with getters only: item holds the uploaded file's URL, which is null when the reply lacks
 * item or file_url.
 */
package cn.sylato.bean.json.sobot;

/**
 * Reply of a Sobot file upload: the URL of the file.
 */
public class UploadBean {

    public static class Resp {
        private ItemBean item;

        public ItemBean getItem() {
            return item;
        }

        public static class ItemBean {
            private String file_url;

            public String getFile_url() {
                return file_url;
            }
        }
    }
}
