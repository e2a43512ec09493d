/*
 * Checks isValidForEmail: a full address with a plus tag and a subdomain passes, while a missing
 * domain, a space, an empty string and null all fail.
 */
package com.melvinia.beacon.internal.extensions

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringExtensionsTest {

    @Test
    fun `accepts only whole email addresses`() {
        assertTrue("ann.lee+help@mail.example.org".isValidForEmail())
        assertFalse("ann@".isValidForEmail())
        assertFalse("ann example.org".isValidForEmail())
        assertFalse("".isValidForEmail())
        assertFalse((null as String?).isValidForEmail())
    }
}
