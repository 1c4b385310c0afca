package com.data.model

/** An app-wide event posted on the EventBus. */
class AppEvent
