package com.melvinia.beacon.di.koin

import com.melvinia.beacon.di.KoinComponentExtensions
import org.koin.core.component.KoinComponent

/** The SDK's Koin component: resolves against the Koin instance the SDK started. */
internal typealias BeaconKoinComponent = KoinComponentExtensions

/** Lazily resolves T from the component's Koin instance. */
internal inline fun <reified T : Any> KoinComponent.inject(): Lazy<T> = lazy { getKoin().get<T>() }
