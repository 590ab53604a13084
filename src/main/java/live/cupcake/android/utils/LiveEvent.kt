package live.cupcake.android.utils

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A stream of events: each value reaches one observer once, and an observer added later does not
 * get the values sent before it.
 */
open class LiveEvent<T> : MutableLiveData<T>() {

    private var version = 0

    private var consumed = 0

    private val wrappers = mutableMapOf<Observer<in T>, Observer<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val start = version
        val wrapper = Observer<T> { value ->
            if (version > start && consumed < version) {
                consumed = version
                observer.onChanged(value)
            }
        }
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper: Observer<in T> = wrappers.remove(observer) ?: observer
        super.removeObserver(wrapper)
        wrappers.entries.removeAll { it.value === observer }
    }

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    /** Sends at once on the main thread, later from any other. */
    fun post(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
