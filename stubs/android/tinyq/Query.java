package tinyq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the tinyq query library, which no registry serves: a small list query with the
 * members this app calls (filter {@code a(Func)}, map {@code b(Func)}, to list {@code a()}).
 */
public class Query<T> {

    /** A function from one element to a value. */
    public interface Func<T, R> {
        R a(T item);
    }

    private final List<T> items;

    public Query(T[] items) {
        this(Arrays.asList(items));
    }

    public Query(Collection<T> items) {
        this.items = new ArrayList<>(items);
    }

    /** Keeps the elements for which the predicate answers true. */
    public Query<T> a(Func<T, Boolean> predicate) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (Boolean.TRUE.equals(predicate.a(item))) {
                kept.add(item);
            }
        }
        return new Query<>(kept);
    }

    /** Maps every element through the function. */
    public <R> Query<R> b(Func<T, R> mapper) {
        List<R> mapped = new ArrayList<>();
        for (T item : items) {
            mapped.add(mapper.a(item));
        }
        return new Query<>(mapped);
    }

    /** The elements as a new list. */
    public List<T> a() {
        return new ArrayList<>(items);
    }
}
