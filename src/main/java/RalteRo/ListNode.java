package RalteRo;

/**
 * A list of nodes that knows its size.
 */
public interface ListNode {
   int size();
}
