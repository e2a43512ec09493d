package com.melvinia.beacon.attachments

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set reaches one observer once, and is not replayed
 * to an observer that subscribes later (after a rotation, say).
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {

    /**
     * One flag for all observers: with several, only the first one called gets each value.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        // Set before super.setValue, which calls active observers at once, and they test the flag.
        pending.set(true)
        super.setValue(value)
    }
}
