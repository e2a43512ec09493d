/*
 * Adds twenty searches and then repeats query 10; the recent events are queries 6 to 20, so the
 * repeat neither moves nor adds an entry and only the newest fifteen remain.
 */
package com.melvinia.beacon.timeline.cache

import com.melvinia.beacon.internal.model.TimelineEvent
import org.junit.Assert.assertEquals
import org.junit.Test

class TimelineCacheTest {

    @Test
    fun `keeps the newest 15 events, an equal event keeping its first place`() {
        val cache = TimelineCache.instance
        cache.clear()
        (1..20).forEach { cache.add(TimelineEvent.Search("query $it")) }
        cache.add(TimelineEvent.Search("query 10"))

        val recent = cache.recentEvents

        assertEquals((6..20).map { TimelineEvent.Search("query $it") }, recent)
        cache.clear()
    }
}
