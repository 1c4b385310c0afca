// Stand-in for the key service's client (com.ny.key), which can't be had here: it asks the
// replacement key service (stubs/com/stub/server) at the setting key.service.url for the keys and
// hands them to the AccountCallBack on the main thread.
package com.ny.key

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

object KeyInfro {
    @JvmStatic
    fun getAcccount(appName: String, test: Boolean, accountId: String, callBack: AccountCallBack) {
        thread {
            try {
                val url = System.getProperty("key.service.url", "http://127.0.0.1:8765/") +
                    "key/account?appname=" + URLEncoder.encode(appName, "UTF-8") +
                    "&accountid=" + URLEncoder.encode(accountId, "UTF-8")
                val keys = JsonParser.parseString(URL(url).readText()).asJsonObject
                fun key(name: String) = keys.get(name)?.asString
                Handler(Looper.getMainLooper()).post {
                    callBack.zijieInfro(key("ak"), key("sk"))
                    callBack.callshowInfro(key("callshow_ak"))
                    callBack.baiduInfro(key("baidu_ak"), key("baidu_sk"))
                    callBack.jishuInfro(key("appkey"))
                }
            } catch (e: Exception) {
                println("key service: " + e.message)
            }
        }
    }
}
