/*
 * Mutable holder for a protocol's type, URL, app source and channel, all null until set.
 */
package com.app.model

class ProtocolInfo {
    var protocolType: Int? = null
    var protocolUrl: String? = null
    var appSource: String? = null
    var channel: String? = null
}
