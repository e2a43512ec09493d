package com.melvinia.beacon.attachments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData for one-off events: each value set is handed to observers once, not again when an
 * observer is added later.
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {
  private val pending = AtomicBoolean(false)

  override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    super.observe(owner, Observer { if (pending.compareAndSet(true, false)) observer.onChanged(it) })
  }

  override fun observeForever(observer: Observer<in T>) {
    super.observeForever { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
  }

  override fun setValue(value: T?) {
    pending.set(true)
    super.setValue(value)
  }
}
