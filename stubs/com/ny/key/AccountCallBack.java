// Stand-in for the key service client's callback (com.ny.key), which can't be had here.
package com.ny.key;

public interface AccountCallBack {
    void jishuInfro(String appKey);

    void zijieInfro(String ak, String sk);

    void callshowInfro(String callshowAk);

    void baiduInfro(String baiduAk, String baiduSk);
}
