package com.melvinia.beacon

import java.lang.reflect.Proxy

/**
 * An implementation of the interface T whose methods answer by name: a value, or a function of the
 * call's arguments. Any other method fails the test.
 */
internal inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T {
    val byName = answers.toMap()
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        if (method.name !in byName) throw UnsupportedOperationException(method.name)
        when (val answer = byName[method.name]) {
            is Function1<*, *> -> @Suppress("UNCHECKED_CAST") (answer as (Array<Any?>) -> Any?)(args ?: emptyArray())
            else -> answer
        }
    } as T
}
