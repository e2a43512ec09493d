package com.melvinia.beacon.internal.core.extensions

import android.content.SharedPreferences

fun SharedPreferences.getStringOrEmpty(key: String): String = getString(key, null) ?: ""
