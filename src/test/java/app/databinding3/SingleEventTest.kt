/*
 * Checks that a SingleEvent's content is handed out once: the first observer gets "open", and a
 * second observer added later is replayed the same LiveData value but receives null from
 * getContentIfNotHandled.
 */
package app.databinding3

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SingleEventTest {
    @Test fun anEventPostedToLiveDataIsHandledByOneObserverOnly() {
        val events = MutableLiveData<SingleEvent<String>>()
        val seen = mutableListOf<String?>()
        events.observeForever { seen.add(it.getContentIfNotHandled()) }
        events.value = SingleEvent("open")
        events.observeForever { seen.add(it.getContentIfNotHandled()) }
        assertEquals(listOf("open", null), seen)
    }
}
