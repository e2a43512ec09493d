/*
 * Holds timeline events in memory, in insertion order and without duplicates, so re-adding an
 * equal event keeps its first position. Storage is a static set shared through the single
 * instance, and add never evicts anything.
 */
package com.melvinia.beacon.timeline.cache;

import com.melvinia.beacon.internal.model.TimelineEvent;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 *
 * In memory cache for keeping track of the last 15 items.
 *
 */
public final class TimelineCache {

    public static final TimelineCache instance = new TimelineCache();

    private static Set<TimelineEvent> events = new LinkedHashSet<TimelineEvent>();
    private TimelineCache(){};

    public final void clear() {
        events.clear();
    }

    public final void add(TimelineEvent activity) {
        events.add(activity);
    }

    public final List<TimelineEvent> getRecentEvents() {
        int size = events.size();
        // The limit applies only when reading: with 20 stored events, drop skips the 5 oldest and
        // returns the last 15.
        if (size > 15) {
            return CollectionsKt.drop(events, size - 15);
        } else {
            return CollectionsKt.toList(events);
        }
    }
}
