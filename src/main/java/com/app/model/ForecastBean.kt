/*
 * An empty class that carries no data or behaviour of its own.
 */
package com.app.model

class ForecastBean
