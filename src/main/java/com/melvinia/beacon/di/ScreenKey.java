/*
 * Eight screen keys, whose ordinal values follow the declaration order below.
 */
package com.melvinia.beacon.di;

public enum ScreenKey {
   CONFIG,
   SUGGESTIONS,
   SEARCH,
   SEND_MESSAGE,
   ARTICLE,
   CONVERSATIONS,
   CONVERSATION,
   COMPOSE_REPLY
}
