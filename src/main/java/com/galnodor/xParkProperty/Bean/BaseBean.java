/*
 * Holds a generic server reply: a success flag, an error code, a park id and a data string.
 */
package com.galnodor.xParkProperty.Bean;

public class BaseBean {
    private boolean success;
    private int errcode;
    private String parkId;
    /**
     * Kept as a String, so numeric content must be parsed by the reader; Money_Fragment parses it
     * as an integer index.
     */
    private String data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
