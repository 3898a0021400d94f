package collections;

import java.util.Collection;

public final class CollectionUtil {
    // Starting capacity for a list that takes one element per element of the given collection.
    public static int sizeHint(Collection items) {
        return items.size();
    }
}
