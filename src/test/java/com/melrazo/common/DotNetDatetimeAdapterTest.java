/*
 * Checks that DotNetDatetimeAdapter turns a JSON string of the form /Date(millis)/ into a Date
 * holding those epoch milliseconds. A trailing offset such as +0100 leaves the milliseconds
 * unchanged, and a negative number is accepted. Both JSON null and an empty number yield null.
 */
package com.melrazo.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DotNetDatetimeAdapterTest {
    @Test
    public void theDateIsTheSignedNumberBeforeAnyOffset() throws IOException {
        DotNetDatetimeAdapter adapter = new DotNetDatetimeAdapter();
        assertEquals(1420070400000L, adapter.fromJson("\"/Date(1420070400000)/\"").getTime());
        assertEquals(1420070400000L, adapter.fromJson("\"/Date(1420070400000+0100)/\"").getTime());
        assertEquals(-86400000L, adapter.fromJson("\"/Date(-86400000)/\"").getTime());
        assertNull(adapter.fromJson("null"));
        assertNull(adapter.fromJson("\"/Date()/\""));
    }
}
