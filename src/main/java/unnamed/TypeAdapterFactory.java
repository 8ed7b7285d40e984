/*
 * Produces a ValueAdapter for a given TypeRef, receiving the JsonParser the adapter will serve.
 */
package unnamed;

public interface TypeAdapterFactory {

    ValueAdapter create(JsonParser gson, TypeRef type);
}
