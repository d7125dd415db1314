/*
 * Voucher response: a code, a status and the list of vouchers, each holding an amount, a source
 * and an end time as strings.
 */
package com.ixrorix.akxx.entity;

import java.util.List;

/**
 * The user's vouchers of one type (p/member_vouchers.php).
 */
public class MyQuanEntity {
    private int code;
    private String status;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Kept as received; the adapter joins it straight into text, so "5" becomes 5书券.
         */
        private String money;
        private String source;
        private String etime;

        public String getMoney() {
            return money;
        }

        public String getSource() {
            return source;
        }

        public String getEtime() {
            return etime;
        }
    }
}
