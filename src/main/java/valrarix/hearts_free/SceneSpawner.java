/*
 * Empty class with no fields, constructors beyond the default, or methods.
 */
package valrarix.hearts_free;

public class SceneSpawner {
}
