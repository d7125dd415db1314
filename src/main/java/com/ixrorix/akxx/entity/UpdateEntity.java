/*
 * Update check response: one result holding the latest version code, the version name, the release
 * text and the download URL, which UpdateDialog reads.
 */
package com.ixrorix.akxx.entity;

public class UpdateEntity {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Held as a String, so comparing it with an int version code needs parsing first.
         */
        private String vcode_last;
        private String version;
        private String text;
        private String url;

        public String getVcode_last() {
            return vcode_last;
        }

        public String getVersion() {
            return version;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
