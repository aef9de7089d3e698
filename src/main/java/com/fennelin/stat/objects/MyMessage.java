package com.fennelin.stat.objects;

/**
 * 服务器的回复: flag says whether the server took the request, msg holds its answer.
 */
public class MyMessage {
    private boolean flag;
    private String msg;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
