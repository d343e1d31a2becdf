package RalteRo;

import static org.junit.Assert.*;

import java.sql.Timestamp;

import org.junit.Test;

/**
 * The comparison rules WHERE and CASE rest on: nulls, numbers against text, dates against RFC 3339
 * text, booleans, and SQL's three-valued logic.
 */
public class ValueComparatorTest {
  private final ValueComparator comparator = new ValueComparator();

  @Test
  public void comparesAcrossTypesAndNeverMatchesNull() {
    assertFalse(comparator.compare(null, null, ComparisonOperator.EQUAL));
    assertFalse(comparator.compare("a", null, ComparisonOperator.NOT_EQUAL));
    assertTrue(comparator.compare("10", 9L, ComparisonOperator.GREATER));
    assertTrue(comparator.compare(2.0, "2", ComparisonOperator.EQUAL));
    assertTrue(comparator.compare(Timestamp.valueOf("2024-01-02 00:00:00"), "2024-01-01T23:00:00Z", ComparisonOperator.GREATER_EQUAL));
    assertTrue(comparator.compare(Boolean.TRUE, "true", ComparisonOperator.EQUAL));
    assertTrue(comparator.compare("b", "a", ComparisonOperator.GREATER));
  }

  @Test
  public void unknownConditionsFilterRowsOut() throws Exception {
    SqlNode unknown = new SqlNode.Operation("=", new SqlNode.Literal(null), new SqlNode.Literal("x"));
    assertNull(new SqlNode.Operation("NOT", null, unknown).evaluate(null));
    assertEquals(Boolean.FALSE, new SqlNode.Operation("AND", unknown, new SqlNode.Literal(false)).evaluate(null));
    assertEquals(Boolean.TRUE, new SqlNode.Operation("OR", unknown, new SqlNode.Literal(true)).evaluate(null));
    assertEquals("small", new CaseFunction().evaluate(null, new Object[]{3, 1, "one", "small"}));
    assertNull(new CaseFunction().evaluate(null, new Object[]{null, false, "x"}));
  }
}
