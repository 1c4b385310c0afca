/*
 * Pairs an optional label with an optional Int icon; both are null by default.
 */
package com.app.model

class NamedIcon(var name: String? = null, var icon: Int? = null)
