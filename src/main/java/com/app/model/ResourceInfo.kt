/*
 * Holds a resource's name, status and text plus two Int resource references that default to 0.
 */
package com.app.model

class ResourceInfo(
        var name: String? = null, var status: String? = null, var bgrResource: Int = 0, var resource: Int = 0, var infro: String? = null
)
