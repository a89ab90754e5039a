/*
 * A KProperty that is also a function from T to V; b returns a getter of that same shape.
 */
package l.r;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public interface e<T, V> extends KProperty<V>, Function1<T, V> {

    interface a<T, V> extends KProperty.Getter<V>, Function1<T, V> {
    }

    a<T, V> b();
}
