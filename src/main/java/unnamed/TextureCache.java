/*
 * A final class with no fields or methods; it carries only its type.
 */
package unnamed;

public final class TextureCache {
}
