package tinyq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the tinyq query library, which no registry serves: a small list query with the
 * members this app calls (filter {@code where}, map {@code select}, to list {@code toList}).
 */
public class Query<T> {

    /** A function from one element to a value. */
    public interface Func<T, R> {
        R apply(T item);
    }

    private final List<T> items;

    public Query(T[] items) {
        this(Arrays.asList(items));
    }

    public Query(Collection<T> items) {
        this.items = new ArrayList<>(items);
    }

    /** Keeps the elements for which the predicate answers true. */
    public Query<T> where(Func<T, Boolean> predicate) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (Boolean.TRUE.equals(predicate.apply(item))) {
                kept.add(item);
            }
        }
        return new Query<>(kept);
    }

    /** Maps every element through the function. */
    public <R> Query<R> select(Func<T, R> mapper) {
        List<R> mapped = new ArrayList<>();
        for (T item : items) {
            mapped.add(mapper.apply(item));
        }
        return new Query<>(mapped);
    }

    /** The elements as a new list. */
    public List<T> toList() {
        return new ArrayList<>(items);
    }
}
