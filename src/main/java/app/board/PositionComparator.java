/*
 * Orders ContainerView.Item objects by ascending position by subtracting the ints; a negative
 * result puts the first item before the second.
 */
package app.board;

import java.util.Comparator;

final class PositionComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      ContainerView.Item firstItem = (ContainerView.Item)first;
      ContainerView.Item secondItem = (ContainerView.Item)second;
      return firstItem.position - secondItem.position;
   }
}
