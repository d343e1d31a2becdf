/*
 * Declares a list node that can be rewound, stepped through with getNext and appended to.
 */
package RalteRo;

public interface ChainList extends ListNode {
   void rewind();

   ListNode getNext();

   void append(ListNode node);

   @Override
   int hashCode();

   @Override
   int size();
}
