/*
 * Checks that DrawableIds, LayoutIds and Dimen each declare at least one static int field, and
 * that no two fields of a table share a value. On failure the message names the table and the
 * repeated values.
 */
package app.resources

import app.resources.ids.Dimen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Modifier

class ResourceIdTablesTest {
    @Test
    fun everyIdWithinATableIsDistinct() {
        for (table in listOf(DrawableIds::class.java, LayoutIds::class.java, Dimen::class.java)) {
            val ids = table.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.type == Int::class.javaPrimitiveType }
            val values = ids.map { it.getInt(null) }
            assertTrue(table.simpleName, ids.isNotEmpty())
            assertEquals(table.simpleName + " repeats " + values.groupBy { it }.filter { it.value.size > 1 }.keys, values.size, values.toSet().size)
        }
    }
}
