/*
 * Checks that an ImmutableEnumList made from an enum's values matches elements by identity, so a
 * constant of another enum with the same ordinal, or a string, is never found. It also checks that
 * get past the end throws IndexOutOfBoundsException naming both index and size.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ImmutableEnumListTest {
    enum Color { RED, GREEN, BLUE }

    @Test
    public void looksUpByOrdinalIdentity() {
        ImmutableEnumList list = new ImmutableEnumList(Color.values());
        assertEquals(3, list.size());
        assertTrue(list.contains(Color.BLUE));
        assertEquals(1, list.indexOf(Color.GREEN));
        // Each constant occurs once, so BLUE's last index equals its ordinal, 2.
        assertEquals(2, list.lastIndexOf(Color.BLUE));
        // Same ordinal, other enum: no match.
        assertFalse(list.contains(TimeUnit.MICROSECONDS));
        assertEquals(-1, list.indexOf(TimeUnit.MICROSECONDS));
        assertEquals(-1, list.lastIndexOf("RED"));
        assertEquals(Color.RED, list.get(0));
    }

    @Test
    public void getOutOfRangeReportsIndexAndSize() {
        try {
            new ImmutableEnumList(Color.values()).get(5);
            fail();
        } catch (IndexOutOfBoundsException e) {
            assertEquals("index: 5, size: 3", e.getMessage());
        }
    }
}
