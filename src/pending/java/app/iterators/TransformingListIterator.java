/*
 * A ListIterator view over the backing iterator held by AdSessionBase, with each element passed
 * through transform. It supports backward movement and index queries but no changes; add and set
 * always throw UnsupportedOperationException.
 */
package app.iterators;

import java.util.Iterator;
import java.util.ListIterator;

import app.common.AdSessionBase;

public abstract class TransformingListIterator<F, T> extends AdSessionBase implements ListIterator<T> {
  public final void add(T t) {
    throw new UnsupportedOperationException();
  }
  
  /**
   * These backward and index methods cast backingIterator to ListIterator, so the iterator given
   * to the constructor must be one, or a ClassCastException results.
   */
  public final boolean hasPrevious() {
    return ((ListIterator)this.backingIterator).hasPrevious();
  }
  
  public final int nextIndex() {
    return ((ListIterator)this.backingIterator).nextIndex();
  }
  
  public final T previous() {
    return (T) transform(((ListIterator<F>)this.backingIterator).previous());
  }
  
  public final int previousIndex() {
    return ((ListIterator)this.backingIterator).previousIndex();
  }
  
  public final void set(T t) {
    throw new UnsupportedOperationException();
  }

  public TransformingListIterator(Iterator iterator, int i) {
    super(iterator, i);
  }
}
