// Stand-in for Minecraft 1.12.2's NonNullList, written for Shore Erosion's build and tests.
package net.minecraft.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Supports only adding and reading: set and remove throw UnsupportedOperationException, unlike
 * Minecraft's list, which supports both.
 */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> delegate = new ArrayList<E>();

    public static <E> NonNullList<E> func_191196_a() {
        return new NonNullList<E>();
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    @Override
    public void add(int index, E element) {
        if (element == null) {
            throw new NullPointerException();
        }
        delegate.add(index, element);
    }

    @Override
    public int size() {
        return delegate.size();
    }
}
