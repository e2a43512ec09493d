package com.melvinia.beacon.di

/** The SDK's Koin starter, as its callers name it. */
internal typealias KoinBootstrap = KoinInitialiser.KoinHolder
