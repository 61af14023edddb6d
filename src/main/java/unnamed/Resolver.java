/*
 * Maps a Request to a result object whose type each implementation decides.
 */
package unnamed;

public interface Resolver {
    Object resolve(Request request);
}
