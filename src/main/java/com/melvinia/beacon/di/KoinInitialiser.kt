/*
 * Starts one process-wide Koin application for the SDK, lazily and at most once, and keeps it for
 * later lookup. The module list is taken from a chat modules class loaded by name when it exists.
 * Otherwise it falls back to the base Modules list, whose UI-or-app choice is made by
 * selectModule.
 */
package com.melvinia.beacon.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import timber.log.Timber

internal interface KoinInitialiser {
    companion object {
        val holder = KoinHolder
    }

    object KoinHolder {
        private val lock = Object()
        private var koin: KoinApplication? = null

        /**
         * Returns null until start has succeeded.
         */
        fun getKoin() = koin

        fun ensureStarted(context: Context) = start(context)

        fun start(context: Context) {
            synchronized(lock) {
                // The null check sits inside the lock, so concurrent callers start Koin only once;
                // later calls, even with another context, change nothing.
                if (koin == null) {
                    val chatModules = loadModules(context)
                    koin = startKoin {
                        androidContext(context)
                        androidLogger(Level.ERROR)
                        modules(chatModules.toList())
                    }
                }
            }
        }

        private fun loadModules(context: Context): Iterable<Module> {
            return try {
                // The class must have a no-argument constructor and extend Modules. Any Exception
                // here, such as a missing class or a failed cast, falls back to the base list.
                val clazz =
                    context.classLoader.loadClass("com.melvinia.beacon.internal.inject.ChatModules")
                (clazz.newInstance() as Modules).modules
            } catch (ex: Exception) {
                Timber.w("Beacon Chat not loaded as the Module is not present. ${ex.message}")
                Modules().modules
            }
        }
    }

    /**
     * Open so that a loaded subclass can override the module list.
     */
    open class Modules {
        open val modules: Iterable<Module>
            get() = listOf(
                StoreModules.getStoreModule(),
                StoreModules.getConfigModule(),
                StoreModules.getSuggestionsModule(),
                StoreModules.getConversationsModule(),
                StoreModules.getMessageModule(),
                StoreModules.getArticleModule(),
                selectModule(),
                StoreModules.getSearchModule()
            )

        private fun selectModule(): Module {
            // the build type is fixed when the library is built
            val mock = "release" == "mock"
            return if (mock) {
                StoreModules.getAppModule()
            } else {
                StoreModules.getUiModule()
            }
        }
    }
}
