/*
 * An ArrayList subclass that adds no members, so it behaves exactly like ArrayList.
 */
package cn.brilelix.statecouncil.util;

import java.util.ArrayList;

public class MSaveList<E> extends ArrayList<E> {
}
